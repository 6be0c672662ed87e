/*
 * Activity that lets the signed-in user send a text message to one fixed driver. onCreate binds
 * the send button and message field and takes the FirebaseAuth and Firestore instances held by
 * GlobalApp. onStart attaches the send handler, which adds a document with the sender's uid and
 * the message to that driver's Notifications subcollection and reports the outcome in a toast.
 */
package com.tellalia.longdrivecabs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

public class notifications extends AppCompatActivity {

    private Button send;
    private EditText msg;
    private FirebaseAuth mAuth;
    private FirebaseFirestore mDb;
    /**
     * User id of the driver document whose Notifications subcollection receives every message sent
     * here.
     */
    private String driverUserid = "HcL7ROsEeYUv2q603mz5oaZuYxD3";
    private final String TAG = "notificationsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        send = findViewById(R.id.send);
        msg = findViewById(R.id.notification_msg);
        mAuth = ((GlobalApp)getApplication()).getmAuth();
        mDb = ((GlobalApp)getApplication()).getmDb();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Set in onStart, so the listener is attached again each time the activity starts,
        // replacing the previous one.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The From field holds the current user's uid, which is null if no one is signed
                // in. add() stores the map under a document id that Firestore generates.
                Map<Object,String> dataToAdd = new HashMap<>();
                dataToAdd.put("From",mAuth.getUid());
                dataToAdd.put("Message",msg.getText().toString());
                Log.d(TAG, "running update");
                Log.d(TAG,"auth:"+mAuth.getUid());
                mDb.collection("Drivers_Collection").document(driverUserid).
                        collection("Notifications").add(dataToAdd).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentReference> task) {
                        // The outcome is reported on the main thread; on failure the toast shows
                        // the exception's localized message.
                        if(task.isSuccessful()){
                            Toast.makeText(notifications.this,"msg added",Toast.LENGTH_LONG).show();
                        }
                        else{
                            Toast.makeText(notifications.this,task.getException().getLocalizedMessage(),Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }
}
