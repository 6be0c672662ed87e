package com.google.firebase.firestore;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Cloud Firestore (a server, not served here): an in-memory document store, kept in
 * this process behind getInstance(). Documents are JSON objects keyed by their full path, stored
 * under bean property names ("CarType" is "carType") as Firestore stores them.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field f) {
            return Character.toLowerCase(f.getName().charAt(0)) + f.getName().substring(1);
        }
    }).create();

    final Map<String, JsonObject> documents = new LinkedHashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }
}
