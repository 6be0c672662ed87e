package com.tellalia.longdrivecabs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.tellalia.longdrivecabs.WalkThrough.SessionManager;
import com.tellalia.longdrivecabs.WalkThrough.ViewPager_Activity;

/**
 * Routes on launch. It shows the walkthrough once, then goes to login, phone capture, or Home
 * after the user document loads.
 */
public class SplashActivity extends AppCompatActivity {

    private FirebaseAuth mAuth;
    private FirebaseFirestore mDb ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // initialize Firebase Variables
         mAuth = ((GlobalApp) getApplication()).getmAuth();
         mDb = ((GlobalApp) getApplication()).getmDb();

    }

    /**
     * This runs in onResume, so routing is checked again each time the screen returns. That covers
     * coming back from the walkthrough or retrying after the network comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // check if network is available or not
        if(((GlobalApp) getApplication()).isNetworkConnected()){
            // check whether the walk-through has already been shown
            SessionManager session = new SessionManager(getApplicationContext());
            // An empty walk-through flag means it has not been shown yet. This branch does not
            // finish, so returning here re-runs the checks.
            if(session.getIS_Walk_Through().isEmpty()){
                startActivity(new Intent(getApplicationContext(), ViewPager_Activity.class));
            }
            else{
                if(mAuth.getCurrentUser()!= null)
                {
                    // check if phone number for user exist or not if not then take it from the addPhone activity
                    String phoneNumber = mAuth.getCurrentUser().getPhoneNumber();
                    // A null or empty phone number sends the user to AddPhone before any profile
                    // is loaded.
                    if(phoneNumber != null && !phoneNumber.equalsIgnoreCase("") ){
                        Log.d("splashPhonenum", "onResume: "+mAuth.getCurrentUser().getPhoneNumber());
                        getUserDataFromDb();
                    }
                    else{
                        startActivity(new Intent(getBaseContext(), AddPhone.class));
                        finish();
                    }
                }
                else{
                    startActivity(new Intent(getBaseContext(),AuthActivity.class));
                    finish();
                }
            }
        }
        else{
            // No retry action is offered. The next onResume checks the network again.
            Snackbar snackbar = Snackbar.make(findViewById(R.id.splashscreen),"Network Not Available",Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(Color.BLACK);
            snackbar.setActionTextColor(Color.WHITE);
            snackbar.show();
        }
    }

    /**
     * Home relies on the user profile stored in GlobalApp. A signed-in user with no
     * Users_Collection document is sent back to AuthActivity. A failed read is shown, and the next
     * onResume reads again.
     */
    private void getUserDataFromDb(){
        //  Getting the Data of the user from the db
        mDb.collection("Users_Collection").document(mAuth.getCurrentUser().getUid())
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if(task.isSuccessful()){
                            if(task.getResult().exists()){
                                // if a document is present for current user
                                UserData mUser = task.getResult().toObject(UserData.class);
                                // set the user in GlobalApp class
                                ((GlobalApp) getApplication()).setmUser(mUser);
                                Intent intent = new Intent(getBaseContext(),Home.class);
                                startActivity(intent);
                                finish();
                            }
                            else{
                                Intent intent = new Intent(getBaseContext(),AuthActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        else{
                            Toast.makeText(getBaseContext(),task.getException().getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
