package com.google.firebase.firestore;

/**
 * Stand-in for Firestore's write options (see FirebaseFirestore); DocumentReference.set merges.
 */
public final class SetOptions {
    private static final SetOptions MERGE = new SetOptions();

    private SetOptions() {
    }

    public static SetOptions merge() {
        return MERGE;
    }
}
