/*
 * Hosts the supervisor's attendance screen on a tab layout. Position 0 shows the attendance entry
 * fragment, created through newInstance("add"), and position 1 shows the read-only attendance
 * list. The entry fragment is committed before the listener is attached, so it appears on first
 * launch without a tab event, and each tab switch replaces the container content with a fresh
 * fragment.
 */
package com.renrivan.gqms.activities;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;

import com.renrivan.gqms.R;
import com.renrivan.gqms.fragments.AttendanceFragment;
import com.renrivan.gqms.fragments.ViewAttendanceFragment;

public class AttendanceActivity extends AppCompatActivity {

    AppBarLayout appBarLayout;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablayout);
        // newInstance is called on a throwaway instance; the fragment it returns is the one placed
        // in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.replace_layout, new AttendanceFragment().newInstance("add")).commit();
        appBarLayout = findViewById(R.id.appbar_layout);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions other than 0 and 1 match no case and leave the current fragment in
                // place.
                int tabSelected = tab.getPosition();
                switch (tabSelected) {
                    case 0:
                        getSupportFragmentManager().beginTransaction().replace(R.id.replace_layout, new AttendanceFragment().newInstance("add")).commit();
                        break;
                    case 1:
                        getSupportFragmentManager().beginTransaction().replace(R.id.replace_layout, new ViewAttendanceFragment()).commit();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting the active tab does nothing, so its fragment is not rebuilt.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
