/*
 * Shows a two-tab machinery screen: the add form goes into the shared container at start, and
 * selecting a tab swaps in a new add or view fragment. Each swap replaces the container's contents
 * with a fresh instance, so a fragment's entries are not kept across tab switches.
 */
package com.renrivan.gqms.activities;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;

import com.renrivan.gqms.R;
import com.renrivan.gqms.fragments.AddMachineryFragment;
import com.renrivan.gqms.fragments.ViewMachineryFragment;

public class MachineryActivity extends AppCompatActivity {

    TabLayout tabLayout;
    AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablayout);
        // Fills the container before any tab is picked, so the screen does not open empty.
        getSupportFragmentManager().beginTransaction().replace(R.id.replace_layout, new AddMachineryFragment()).commit();
        appBarLayout = (AppBarLayout)findViewById(R.id.appbar_layout);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions other than 0 and 1 leave the current fragment in place.
                switch (tab.getPosition()){
                    case 0: getSupportFragmentManager().beginTransaction().replace(R.id.replace_layout, new AddMachineryFragment()).commit();
                        break;
                    case 1: getSupportFragmentManager().beginTransaction().replace(R.id.replace_layout, new ViewMachineryFragment()).commit();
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
