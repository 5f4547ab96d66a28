package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase Authentication (not served), a sign-in service: an email/password sign-in
 * signs the user in and makes them the current user. The app's own backend checks the password;
 * this service only keeps who is signed in, for the whole process.
 */
public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /**
     * The signed-in user, or null before the first sign-in.
     */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        currentUser = new FirebaseUser();
        return Task.forResult(new AuthResult());
    }
}
