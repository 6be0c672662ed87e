package com.google.firebase;

/**
 * Stand-in for Firebase's base exception (the Firebase SDK is not served here): the error that the
 * stand-ins of Firebase Auth and Cloud Firestore in stubs/ fail their tasks with.
 */
public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
