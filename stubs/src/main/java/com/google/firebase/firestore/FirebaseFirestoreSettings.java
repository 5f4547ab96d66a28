package com.google.firebase.firestore;

/**
 * Stand-in for Cloud Firestore's settings (not served). The store lives in memory only, so
 * there is nothing to set.
 */
public class FirebaseFirestoreSettings {

    private FirebaseFirestoreSettings() {
    }

    public static class Builder {

        public Builder setPersistenceEnabled(boolean enabled) {
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
