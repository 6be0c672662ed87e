package com.google.firebase.firestore;

import com.google.gson.JsonObject;

/**
 * Stand-in for a document of a Firestore query result (see FirebaseFirestore); it always exists.
 */
public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(String id, JsonObject data) {
        super(id, data);
    }
}
