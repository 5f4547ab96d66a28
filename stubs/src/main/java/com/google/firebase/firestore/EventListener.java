package com.google.firebase.firestore;

/**
 * Stand-in for Cloud Firestore's EventListener (not served): hears each new result of a query,
 * or the error that ended the listening.
 */
public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
