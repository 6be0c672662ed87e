package com.google.firebase.firestore;

/**
 * Stand-in for Firestore's read source (see FirebaseFirestore); the in-memory store has one.
 */
public enum Source {
    DEFAULT
}
