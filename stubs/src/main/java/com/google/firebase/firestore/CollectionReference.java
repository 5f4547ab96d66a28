package com.google.firebase.firestore;

import java.security.SecureRandom;

/**
 * Stand-in for Cloud Firestore's CollectionReference (not served): the query over all of a
 * collection's documents, and the way to its documents.
 */
public class CollectionReference extends Query {

    private static final String ID_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    CollectionReference(FirebaseFirestore firestore, String collection) {
        super(firestore, collection);
    }

    /**
     * A new document with a new random 20-character id; it holds nothing until it is set.
     */
    public DocumentReference document() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARACTERS.charAt(random.nextInt(ID_CHARACTERS.length())));
        }
        return new DocumentReference(firestore, collection, id.toString());
    }
}
