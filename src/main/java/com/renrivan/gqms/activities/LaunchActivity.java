package com.renrivan.gqms.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.renrivan.gqms.R;

public class LaunchActivity extends RenrivanToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(getLocalStorageData().getAccessToken()) && getLocalStorageData().getUserDetails() != null) {
                    Intent intent = null;
                    if (getLocalStorageData().getUserDetails().getAppUserRole().contentEquals("ADMIN")) {
                        intent = new Intent(LaunchActivity.this, AdminHomeActivity.class);
                    } else if (getLocalStorageData().getUserDetails().getAppUserRole().contentEquals("SUPERVISER")) {
                        intent = new Intent(LaunchActivity.this, HomeActivity.class);
                    } else {
                        return;
                    }
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(LaunchActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 2500);
    }
}
