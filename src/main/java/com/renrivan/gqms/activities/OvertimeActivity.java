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
        appBarLayout = (AppBarLayout)findViewById(R.id.appbar_layout);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // No fragment is placed before the first selection change. The container stays empty until
        // the user picks a tab other than the one already selected.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()){
                    // Built with the no-arg constructor rather than newInstance, so this fragment
                    // gets no "attendance" or "overtime" mode string, unlike in MainActivity.
                    case 0: getSupportFragmentManager().beginTransaction().replace(R.id.replace_layout, new AttendanceFragment()).commit();
                        break;
                    case 1: getSupportFragmentManager().beginTransaction().replace(R.id.replace_layout, new ViewAttendanceFragment()).commit();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
