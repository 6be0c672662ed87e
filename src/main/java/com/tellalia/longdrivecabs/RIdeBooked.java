/*
 * Confirmation screen after a booking; its Continue button opens MyRides and closes this screen.
 */
package com.tellalia.longdrivecabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class RIdeBooked extends AppCompatActivity {
    private Button Continue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_booked);

        Continue = findViewById(R.id.confirmedcontinue);
        Continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PaymentMethod opens this screen after clearing the task, so once it finishes,
                // MyRides is the only screen left.
                Intent intent = new Intent(getBaseContext(),MyRides.class);
                startActivity(intent);
                finish();
            }
        });

    }
}
