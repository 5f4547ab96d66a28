package com.google.firebase.firestore;

/**
 * Stand-in for Cloud Firestore's ListenerRegistration (not served): ends a snapshot listener.
 */
public interface ListenerRegistration {

    /**
     * No result reaches the listener after this call, not even one already on its way.
     */
    void remove();
}
