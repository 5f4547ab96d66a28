package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Cloud Firestore (not served), the cloud database that carries the messages: one
 * store for the whole process, in memory, of collections of documents (id to fields). Writers on
 * any thread (the backend replacement writes from its HTTP threads) and snapshot listeners share
 * it; after every change to a collection each live listener of a query on it gets the query's
 * new results on the main looper, in the order of the changes.
 */
public class FirebaseFirestore {

    private static final FirebaseFirestore instance = new FirebaseFirestore();

    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    /**
     * The store lives in memory only, so nothing is persisted whatever the settings say.
     */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(this, name);
    }

    synchronized void set(String collection, String id, Map<String, Object> data) {
        documentsOf(collection).put(id, new HashMap<>(data));
        changed(collection);
    }

    /**
     * Returns false, changing nothing, when there is no such document.
     */
    synchronized boolean update(String collection, String id, String field, Object value) {
        Map<String, Object> document = documentsOf(collection).get(id);
        if (document == null) {
            return false;
        }
        document.put(field, value);
        changed(collection);
        return true;
    }

    private Map<String, Map<String, Object>> documentsOf(String collection) {
        Map<String, Map<String, Object>> documents = collections.get(collection);
        if (documents == null) {
            documents = new HashMap<>();
            collections.put(collection, documents);
        }
        return documents;
    }

    private void changed(String collection) {
        for (Registration registration : registrations) {
            if (registration.query.collection.equals(collection)) {
                registration.deliver(registration.query.run(documentsOf(collection)));
            }
        }
    }

    synchronized ListenerRegistration listen(Query query, EventListener<QuerySnapshot> listener) {
        Registration registration = new Registration(query, listener);
        registrations.add(registration);
        registration.deliver(query.run(documentsOf(query.collection)));
        return registration;
    }

    private synchronized void unregister(Registration registration) {
        registrations.remove(registration);
    }

    private class Registration implements ListenerRegistration {
        final Query query;
        private final EventListener<QuerySnapshot> listener;
        private volatile boolean removed;

        Registration(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }

        void deliver(final QuerySnapshot snapshot) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!removed) {
                    listener.onEvent(snapshot, null);
                }
            });
        }

        @Override
        public void remove() {
            removed = true;
            unregister(this);
        }
    }
}
