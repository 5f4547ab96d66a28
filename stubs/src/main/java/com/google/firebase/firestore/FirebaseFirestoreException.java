package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

/**
 * Stand-in for Cloud Firestore's FirebaseFirestoreException (not served): a failed read or write.
 */
public class FirebaseFirestoreException extends FirebaseException {

    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
