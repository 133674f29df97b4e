/*
 * Checks two navigation paths without BackendCase: the splash's delay when nothing is stored, and
 * a HomeActivity tile opening MainActivity with its job. No token or user is stored, so the splash
 * has to go to login.
 */
package com.renrivan.gqms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.renrivan.gqms.activities.HomeActivity;
import com.renrivan.gqms.activities.LaunchActivity;
import com.renrivan.gqms.activities.LoginActivity;
import com.renrivan.gqms.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashWithNothingStoredOpensLoginAfterItsDelay() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // At 2400 ms nothing has started; 100 ms more, 2500 in total, starts login, which pins the
        // delay between the two.
        shadowOf(Looper.getMainLooper()).idleFor(2400, TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(launch).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aTileOpensMainActivityWithItsTypeAndFragment() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView tiles = home.findViewById(R.id.selection_holder);
        // Nine tiles are listed; position 6, the seventh tile, opens the Challan job.
        assertEquals(9, tiles.getAdapter().getItemCount());
        tiles.findViewHolderForAdapterPosition(6).itemView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Challan", next.getStringExtra("type"));

        // MainActivity built with that intent shows the fragment tagged challan, so the type extra
        // chooses the fragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("challan").isVisible());
    }
}
