package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for a Firestore document reference (see FirebaseFirestore).
 */
public class DocumentReference {
    private final FirebaseFirestore db;
    final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(db, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        JsonObject data = db.documents.get(path);
        return Tasks.forResult(new DocumentSnapshot(getId(), data == null ? null : data.deepCopy()));
    }

    /** Fails, as Firestore does, when the document does not exist. */
    public Task<Void> update(String field, Object value) {
        JsonObject data = db.documents.get(path);
        if (data == null) {
            return Tasks.forException(new FirebaseException("NOT_FOUND: No document to update: " + path));
        }
        data.add(field, FirebaseFirestore.GSON.toJsonTree(value));
        return Tasks.forResult(null);
    }

    /** Writes the object's fields over the document's, creating it when missing. */
    public Task<Void> set(Object data, SetOptions options) {
        JsonObject stored = db.documents.get(path);
        if (stored == null) {
            stored = new JsonObject();
            db.documents.put(path, stored);
        }
        // The options argument is ignored, and each top-level field is replaced whole, unlike a
        // Firestore merge, which also merges fields inside nested maps.
        for (Map.Entry<String, JsonElement> field
                : FirebaseFirestore.GSON.toJsonTree(data).getAsJsonObject().entrySet()) {
            stored.add(field.getKey(), field.getValue());
        }
        return Tasks.forResult(null);
    }
}
