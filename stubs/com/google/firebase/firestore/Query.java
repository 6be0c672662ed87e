package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a Firestore query (see FirebaseFirestore): the documents directly under one
 * collection path that match every equality filter.
 */
public class Query {
    final FirebaseFirestore db;
    final String path;
    private final Map<String, JsonElement> filters;

    Query(FirebaseFirestore db, String path, Map<String, JsonElement> filters) {
        this.db = db;
        this.path = path;
        this.filters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, JsonElement> more = new LinkedHashMap<>(filters);
        more.put(field, FirebaseFirestore.GSON.toJsonTree(value));
        return new Query(db, path, more);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        for (Map.Entry<String, JsonObject> doc : db.documents.entrySet()) {
            int slash = doc.getKey().lastIndexOf('/');
            if (doc.getKey().substring(0, slash).equals(path) && matches(doc.getValue())) {
                found.add(new QueryDocumentSnapshot(doc.getKey().substring(slash + 1), doc.getValue().deepCopy()));
            }
        }
        return Tasks.forResult(new QuerySnapshot(found));
    }

    /**
     * Source is ignored here, unlike Firestore, which can read from only the cache or only the
     * server.
     */
    public Task<QuerySnapshot> get(Source source) {
        return get();
    }

    private boolean matches(JsonObject data) {
        for (Map.Entry<String, JsonElement> filter : filters.entrySet()) {
            // Only top-level fields match here, while Firestore also accepts dotted paths into
            // nested maps.
            if (!filter.getValue().equals(data.get(filter.getKey()))) {
                return false;
            }
        }
        return true;
    }
}
