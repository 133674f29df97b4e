/*
 * Renders the first screen the splash chooses into a PNG. It runs LaunchActivity and advances the
 * main looper 2500 ms, past the splash delay. It then builds the activity named by the started
 * intent, passing it that intent, and draws the activity's decor view into a bitmap the size of
 * the view.
 */
package com.renrivan.gqms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.renrivan.gqms.activities.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android would, in Robolectric, against the stand-in backend: launches
 * LaunchActivity, lets the splash run, prints which screen shows and writes it to
 * target/screen.png. An example to run by hand (see the README), not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends BackendCase {

    @Test
    public void start() throws Exception {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // 2500 ms is the delay that SignInTest also waits, so the splash has started its next
        // screen by then.
        shadowOf(Looper.getMainLooper()).idleFor(2500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(launch).getNextStartedActivity();
        // Class.forName with asSubclass turns the intent's class name into an Activity class;
        // passing the intent keeps its extras for the new screen.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Showing: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        // The qualifiers fix a 360 by 640 dp screen at xhdpi, a factor of 2, so the bitmap is 720
        // by 1280 pixels; ARGB_8888 keeps full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target does not exist,
        // FileOutputStream throws.
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so compress ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
