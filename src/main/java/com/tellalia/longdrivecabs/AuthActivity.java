package com.tellalia.longdrivecabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

/**
 * Email and password sign-in. It creates the user's profile on first sign-in, keeps it in
 * GlobalApp, then goes through SplashActivity again, which routes on.
 */
public class AuthActivity extends AppCompatActivity {
    private EditText email, password;
    private FirebaseAuth mAuth;
    private FirebaseFirestore mDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        email = findViewById(R.id.auth_email);
        password = findViewById(R.id.auth_password);
        mAuth = ((GlobalApp) getApplication()).getmAuth();
        mDb = ((GlobalApp) getApplication()).getmDb();
        Button signIn = findViewById(R.id.auth_signin);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAuth.signInWithEmailAndPassword(email.getText().toString().trim(), password.getText().toString())
                        .addOnCompleteListener(AuthActivity.this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    loadProfile();
                                } else {
                                    Toast.makeText(AuthActivity.this, task.getException().getMessage(),
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }
        });
    }

    private void loadProfile() {
        final DocumentReference profile = mDb.collection("Users_Collection").document(mAuth.getUid());
        profile.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (!task.isSuccessful()) {
                    Toast.makeText(AuthActivity.this, task.getException().getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                UserData user = task.getResult().toObject(UserData.class);
                if (user == null) {
                    user = new UserData();
                    user.setEmail(email.getText().toString().trim());
                    profile.set(user, SetOptions.merge());
                }
                ((GlobalApp) getApplication()).setmUser(user);
                startActivity(new Intent(getBaseContext(), SplashActivity.class));
                finish();
            }
        });
    }
}
