package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;

/**
 * Stand-in for Cloud Firestore's DocumentReference (not served): one document of a collection.
 * Writes reach the store before the call returns; the returned task tells how they went.
 */
public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Replaces the document's fields with these, making the document if there is none.
     */
    public Task<Void> set(Map<String, Object> data) {
        firestore.set(collection, id, data);
        return Task.forResult(null);
    }

    /**
     * Sets one field of the document; fails, changing nothing, when there is no such document.
     */
    public Task<Void> update(String field, Object value) {
        if (!firestore.update(collection, id, field, value)) {
            return Task.forException(new FirebaseFirestoreException("No document to update: " + collection + "/" + id));
        }
        return Task.forResult(null);
    }
}
