package com.google.firebase.firestore;

import com.google.gson.JsonObject;

/**
 * Stand-in for a Firestore document snapshot (see FirebaseFirestore): a copy of the document as it
 * was read.
 */
public class DocumentSnapshot {
    private final String id;
    private final JsonObject data;

    DocumentSnapshot(String id, JsonObject data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : FirebaseFirestore.GSON.fromJson(data, valueType);
    }
}
