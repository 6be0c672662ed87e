package com.tellalia.longdrivecabs.WalkThrough;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.tellalia.longdrivecabs.R;

/**
 * The walkthrough's three pages. Its button marks the walkthrough as shown and returns to
 * SplashActivity, which routes on.
 */
public class ViewPager_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        ViewPager pager = findViewById(R.id.walkthrough_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new First_Fragment();
                } else if (position == 1) {
                    return new Second_Fragment();
                }
                return new Third_Fragment();
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        Button done = findViewById(R.id.walkthrough_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SessionManager(getApplicationContext()).createWalkThroughSession("Shown");
                finish();
            }
        });
    }
}
