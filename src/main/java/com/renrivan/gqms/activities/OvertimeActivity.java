/*
 * Runs the overtime screen in the shared tab layout: tab 0 holds AttendanceFragment in overtime
 * mode and tab 1 the attendance list. Each tab selection replaces the container's fragment with a
 * new instance, so entries in progress are lost when switching away.
 */
package com.renrivan.gqms.activities;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;

import com.renrivan.gqms.R;
import com.renrivan.gqms.fragments.AttendanceFragment;
import com.renrivan.gqms.fragments.ViewAttendanceFragment;

/**
 * Tab activity switching between AttendanceFragment and ViewAttendanceFragment.
 */

public class OvertimeActivity extends AppCompatActivity {

    TabLayout tabLayout;
    AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablayout);
        // The views are looked up after setContentView, which must come first or findViewById
        // finds nothing.
        appBarLayout = (AppBarLayout)findViewById(R.id.appbar_layout);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // The first tab's fragment shows at start; later selections swap it.
        getSupportFragmentManager().beginTransaction().replace(R.id.replace_layout, new AttendanceFragment().newInstance("overtime")).commit();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions outside 0 and 1 change nothing.
                switch (tab.getPosition()){
                    // Built in overtime mode, as MainActivity builds it for the Overtime tile.
                    case 0: getSupportFragmentManager().beginTransaction().replace(R.id.replace_layout, new AttendanceFragment().newInstance("overtime")).commit();
                        break;
                    // Built fresh on each selection rather than reused.
                    case 1: getSupportFragmentManager().beginTransaction().replace(R.id.replace_layout, new ViewAttendanceFragment()).commit();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does nothing, so the shown fragment is not rebuilt.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
