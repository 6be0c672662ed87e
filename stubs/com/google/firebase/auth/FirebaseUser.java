package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

/**
 * Stand-in for a Firebase Auth user (see FirebaseAuth). Its phone number is null until a phone is
 * linked with the code that PhoneAuthProvider sent to it.
 */
public class FirebaseUser {
    private final String uid;
    private String phoneNumber;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Task<AuthResult> linkWithCredential(PhoneAuthCredential credential) {
        String number = PhoneAuthProvider.getInstance().numberFor(credential);
        if (number == null) {
            return Tasks.forException(new FirebaseException(
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        phoneNumber = number;
        return Tasks.forResult(new AuthResult());
    }
}
