package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Firebase Auth's phone verification (see FirebaseAuth). The SMS is a device's part:
 * its text, with a random 6-digit code, is written to the log under the tag "SMS".
 */
public class PhoneAuthProvider {
    private static PhoneAuthProvider instance;

    private final Map<String, String[]> sent = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized PhoneAuthProvider getInstance() {
        if (instance == null) {
            instance = new PhoneAuthProvider();
        }
        return instance;
    }

    /** Refuses, as Firebase Auth does, an empty verification id or code. */
    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        if (verificationId == null || verificationId.isEmpty() || code == null || code.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return new PhoneAuthCredential(verificationId, code);
    }

    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        if (phoneNumber == null || !phoneNumber.matches("\\+[1-9][0-9]{6,14}")) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onVerificationFailed(new FirebaseException(
                            "The format of the phone number provided is incorrect."));
                }
            });
            return;
        }
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1000000));
        sent.put(verificationId, new String[]{phoneNumber, code});
        Log.i("SMS", "To " + phoneNumber + ": " + code + " is your verification code.");
        // This stub never calls onVerificationCompleted and ignores the activity argument, unlike
        // Firebase Auth, which can complete verification by itself through instant validation or
        // SMS auto-retrieval.
        main.post(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeAutoRetrievalTimeOut(verificationId);
            }
        }, unit.toMillis(timeout));
    }

    /** The number a credential verifies, or null when its code is not the one sent. */
    String numberFor(PhoneAuthCredential credential) {
        // Sent codes never expire in this stub, unlike Firebase Auth, where a verification session
        // times out.
        String[] numberAndCode = sent.get(credential.verificationId);
        if (numberAndCode == null || !numberAndCode[1].equals(credential.getSmsCode())) {
            return null;
        }
        return numberAndCode[0];
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }
    }

    public static class ForceResendingToken {
    }
}
