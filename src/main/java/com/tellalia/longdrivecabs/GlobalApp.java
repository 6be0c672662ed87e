package com.tellalia.longdrivecabs;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * The application: holds Firebase Auth, Firestore and the signed-in user's profile for every
 * screen.
 */
public class GlobalApp extends Application {
    private FirebaseAuth mAuth;
    private FirebaseFirestore mDb;
    private UserData mUser;

    @Override
    public void onCreate() {
        super.onCreate();
        mAuth = FirebaseAuth.getInstance();
        mDb = FirebaseFirestore.getInstance();
    }

    public FirebaseAuth getmAuth() {
        return mAuth;
    }

    public FirebaseFirestore getmDb() {
        return mDb;
    }

    public UserData getmUser() {
        return mUser;
    }

    public void setmUser(UserData mUser) {
        this.mUser = mUser;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
