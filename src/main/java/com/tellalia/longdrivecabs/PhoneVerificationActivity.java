/*
 * Verifies the phone number passed in the PhoneNumber extra by SMS and links it to the Firebase
 * user already signed in. onStart sends the code and starts a 60 second countdown, after which a
 * resend button appears. The verification callbacks store verificationId when the code is sent
 * and, if the code is read automatically, fill it in and verify it at once. Whether typed or read,
 * the code goes through verifyVerificationCode, which links the phone credential, records the
 * number in the held profile and in Firestore, and moves on to Home or SplashActivity.
 */
package com.tellalia.longdrivecabs;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.mukesh.OtpView;

import java.util.concurrent.TimeUnit;

public class PhoneVerificationActivity extends AppCompatActivity {

    private final String TAG = "PhoneVerification";
    /**
     * verificationId stays null until onCodeSent; onStart uses it to tell a first start from a
     * return.
     */
    private String phoneNumber,verificationId;
    private OtpView Code;
    private TextView counter;
    private FirebaseAuth mAuth;
    private FirebaseFirestore mDb;
    private Button SubmitCode,resend;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verification);

        phoneNumber = getIntent().getStringExtra("PhoneNumber");

        Code = findViewById(R.id.otp_view);
        mAuth = ((GlobalApp)getApplication()).getmAuth();
        SubmitCode = findViewById(R.id.verifycode);
        mDb = ((GlobalApp)getApplication()).getmDb();
        counter = findViewById(R.id.counter);
        resend = findViewById(R.id.resendCode);
        resend.setVisibility(View.GONE);

        // finish only marks the activity to close, so the rest of onCreate still runs.
        if(mAuth.getCurrentUser() == null){
            finish();
        }

        mCallbacks =  new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {

                // The SMS code is null when the number is verified without an SMS, and then
                // nothing is done here.
                String smsCode = credential.getSmsCode();

                if (smsCode != null) {
                    Code.setText(smsCode);
                    Log.d(TAG, "onVerificationCompleted: ");
                    verifyVerificationCode(smsCode);
                }
            }
            @Override
            public void onCodeAutoRetrievalTimeOut(String s) {
                super.onCodeAutoRetrievalTimeOut(s);
                Toast.makeText(getApplicationContext(),"SMS Retrival Time Out",Toast.LENGTH_LONG).show();
                Log.d(TAG, "onCodeAutoRetrievalTimeOut: ");
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {

                Log.d(TAG, "onVerificationFailed: " +e.getMessage());
                Toast.makeText(getApplicationContext(),e.getLocalizedMessage(),Toast.LENGTH_LONG).show();

            }

            @Override
            public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                super.onCodeSent(s, forceResendingToken);
                // verifyVerificationCode needs this id to build a credential.
                verificationId = s;
                Log.d(TAG, "onCodeSent: ");
            }
        };


    }

    private void verifyVerificationCode(String code) {
        // No credential can be made before the code is sent or without a code typed
        if (verificationId == null || code.isEmpty()) {
            Toast.makeText(this, "Enter the code sent to you by SMS", Toast.LENGTH_SHORT).show();
            return;
        }
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId,code);
        Log.d(TAG, "verifyVerificationCode: "+verificationId);
        // Linking adds the phone number to the current account instead of signing in as another
        // user.
        mAuth.getCurrentUser().linkWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "linkWithCredential:success");
                            UserData user = ((GlobalApp)getApplication()).getmUser();
                            // After a restart of the app no profile is held yet: SplashActivity
                            // loads it on the way to Home.
                            if (user != null) {
                                user.setPhoneNumber(phoneNumber);
                            }
                            ((GlobalApp)getApplication()).setmUser(user);
                            // Firestore gets the number as the auth account now holds it, while
                            // the held profile gets the number from the intent.
                            mDb.collection("Users_Collection")
                                    .document(mAuth.getUid())
                                    .update("phoneNumber",mAuth.getCurrentUser().getPhoneNumber());
                            // Clearing the task drops this screen and every screen before it.
                            Intent intent = new Intent(getBaseContext(),user == null ? SplashActivity.class : Home.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();

                        } else {
                            Log.d(TAG, "linkWithCredential:failure", task.getException());
                            Toast.makeText(PhoneVerificationActivity.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Back from reading the SMS, the code already sent and its timer stand; the listeners
        // set by the first onStart stay.
        if (verificationId != null) {
            return;
        }

        verifyPhone();

        // Each resend sends a new code and starts another 60 second countdown; onCodeSent then
        // replaces verificationId.
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyPhone();
                new CountDownTimer(60000, 1000) {


            public void onTick(long millisUntilFinished) {
                // Shows whole seconds by integer division; for example, 59999 ms left shows as 59
                // sec.
                counter.setText(millisUntilFinished / 1000 + " sec");
            }

            @Override
            public void onFinish() {

                resend.setVisibility(View.VISIBLE);

            }

        }.start();
            }
        });

        // Runs for the same 60 seconds as the timeout passed to verifyPhoneNumber, then reveals
        // the resend button.
        new CountDownTimer(60000, 1000) {


            public void onTick(long millisUntilFinished) {
                counter.setText(millisUntilFinished / 1000 + " sec");
            }

            @Override
            public void onFinish() {

                resend.setVisibility(View.VISIBLE);

            }

        }.start();

        SubmitCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyVerificationCode(Code.getText().toString());
            }
        });

    }

    private void verifyPhone(){



        // Results arrive through mCallbacks, which onCreate sets before the first onStart can call
        // this.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber,
                60, TimeUnit.SECONDS,  // Timeout duration
                PhoneVerificationActivity.this,               // Activity (for callback binding)
                mCallbacks);    // OnVerificationStateChangedCallbacks
    }
}
