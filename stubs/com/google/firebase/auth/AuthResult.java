package com.google.firebase.auth;

/**
 * Stand-in for the result of a Firebase Auth sign-in or link (see FirebaseAuth); callers only
 * check that the task succeeded.
 */
public class AuthResult {
}
