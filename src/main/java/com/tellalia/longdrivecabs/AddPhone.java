package com.tellalia.longdrivecabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Takes the user's phone number and hands it to PhoneVerificationActivity.
 */
public class AddPhone extends AppCompatActivity {
    private EditText phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_phone);
        phone = findViewById(R.id.addphone_number);
        Button next = findViewById(R.id.addphone_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), PhoneVerificationActivity.class);
                intent.putExtra("PhoneNumber", phone.getText().toString().trim());
                startActivity(intent);
            }
        });
    }
}
