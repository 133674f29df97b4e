/*
 * Shows the splash layout and, after a 2.5 second delay, routes to a start screen based on stored
 * session data. A non-empty token together with stored user details sends ADMIN to the admin home
 * and SUPERVISER to the supervisor home. Anything else goes to login. The pending route is
 * cancelled in onDestroy so it cannot fire after the activity is gone.
 */
package com.renrivan.gqms.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.renrivan.gqms.R;

public class LaunchActivity extends RenrivanToolbarActivity {

    /**
     * Created on the main thread, so the delayed runnable runs there and may start activities.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both checks are needed. A token without user details, as after a partial login,
                // falls through to the login screen.
                if (!TextUtils.isEmpty(getLocalStorageData().getAccessToken()) && getLocalStorageData().getUserDetails() != null) {
                    Intent intent = null;
                    if ("ADMIN".equals(getLocalStorageData().getUserDetails().getAppUserRole())) {
                        intent = new Intent(LaunchActivity.this, AdminHomeActivity.class);
                    } else if ("SUPERVISER".equals(getLocalStorageData().getUserDetails().getAppUserRole())) {
                        intent = new Intent(LaunchActivity.this, HomeActivity.class);
                    } else {
                        // A stored role that is neither ADMIN nor SUPERVISER also goes to login
                        // instead of leaving the splash screen showing.
                        intent = new Intent(LaunchActivity.this, LoginActivity.class);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending runnable, so leaving during the splash delay does not open another
        // screen later.
        handler.removeCallbacksAndMessages(null);
    }
}
