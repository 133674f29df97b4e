/*
 * Shows the admin's read-only diesel records by placing ViewDieselFragment into the shared admin
 * container layout when the activity is created; nothing else is set up.
 */
package com.renrivan.gqms.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renrivan.gqms.R;
import com.renrivan.gqms.fragments.ViewDieselFragment;

public class AdminDieselActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admintablayout);
        getSupportFragmentManager().beginTransaction().replace(R.id.replace_layout, new ViewDieselFragment()).commit();
    }
}
