package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Firebase Auth (a sign-in service, not served here): email-and-password accounts
 * kept in memory in this process, behind getInstance(). The first sign-in of an address creates
 * its account.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (email == null || email.trim().isEmpty() || password == null || password.isEmpty()) {
            return Tasks.forException(new FirebaseException("Given String is empty or null"));
        }
        // In this stub, an unknown address gets a new account with the given password, unlike
        // Firebase Auth, where sign-in fails for an address that has no account.
        if (!passwords.containsKey(email)) {
            passwords.put(email, password);
            users.put(email, new FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28)));
        } else if (!passwords.get(email).equals(password)) {
            return Tasks.forException(new FirebaseException(
                    "The password is invalid or the user does not have a password."));
        }
        currentUser = users.get(email);
        return Tasks.forResult(new AuthResult());
    }
}
