package com.google.firebase;

/**
 * Stand-in for Firebase's FirebaseException (not served): a failure a Firebase service reports.
 */
public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
