package com.tellalia.longdrivecabs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The user's rides: its layout holds the pendingRides and completedRides fragments.
 */
public class MyRides extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rides);
    }
}
