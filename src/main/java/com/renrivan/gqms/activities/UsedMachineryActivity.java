/*
 * Hosts two tabs that swap the fragment inside R.id.replace_layout. Tab 0 shows MachineryFragment
 * and tab 1 shows ViewUsedMachineryFragment. MachineryFragment is also placed once in onCreate, so
 * the screen has content before any tab is selected.
 */
package com.renrivan.gqms.activities;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;

import com.renrivan.gqms.R;
import com.renrivan.gqms.fragments.MachineryFragment;
import com.renrivan.gqms.fragments.ViewUsedMachineryFragment;

public class UsedMachineryActivity extends AppCompatActivity {

    AppBarLayout appBarLayout;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablayout);
        // Runs on every onCreate, so a recreated activity starts again with a new
        // MachineryFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.replace_layout,
                new MachineryFragment()).commit();

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selection builds a new fragment instance and replaces the old one.
                // Positions other than 0 and 1 change nothing.
                switch (tab.getPosition()){
                    case 0:
                        getSupportFragmentManager().beginTransaction().replace(R.id.replace_layout,
                                new MachineryFragment()).commit();
                        break;
                    case 1:
                        getSupportFragmentManager().beginTransaction().replace(R.id.replace_layout,
                                new ViewUsedMachineryFragment()).commit();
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
