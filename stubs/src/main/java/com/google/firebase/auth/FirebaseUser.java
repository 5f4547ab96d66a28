package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * Stand-in for Firebase Authentication's FirebaseUser (not served): the signed-in account, with
 * the ID token the service issued at its sign-in.
 */
public class FirebaseUser {

    private final String idToken = UUID.randomUUID().toString();

    FirebaseUser() {
    }

    /**
     * The token of this sign-in; it does not expire, so forceRefresh changes nothing.
     */
    public Task<String> getIdToken(boolean forceRefresh) {
        return Task.forResult(idToken);
    }
}
