package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * Stand-in for a Firestore collection (see FirebaseFirestore).
 */
public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path, new LinkedHashMap<>());
    }

    /**
     * This stub does not check the path, unlike Firestore, which throws when the path does not
     * name a document.
     */
    public DocumentReference document(String id) {
        return new DocumentReference(db, path + "/" + id);
    }

    /** Stores the object under a new generated id. */
    public Task<DocumentReference> add(Object data) {
        DocumentReference ref = document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        db.documents.put(ref.path, FirebaseFirestore.GSON.toJsonTree(data).getAsJsonObject());
        return Tasks.forResult(ref);
    }
}
