/*
 * Starts the splash screen, follows the first activity it launches, builds that activity with the
 * same intent, and saves a picture of its window. The splash must start its next screen during
 * setup, because getNextStartedActivity returns null otherwise.
 */
package com.mobile.onepayexpress;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mobile.onepayexpress.activitynew.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: launches the app as the launcher does (SplashScreen), opens the
 * screen it routes to, and writes a PNG of it to target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class comes from the intent's component name, so whichever screen the splash routes
        // to is the one that gets built.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        // The condition is always true, so this only idles the main looper once, running posted
        // work before the drawing below.
        ServerTestSupport.waitFor("the screen", () -> true);
        View root = screen.getWindow().getDecorView();
        // NATIVE graphics mode is what makes the draw produce real pixels. At xxhdpi, which is 3
        // px per dp, the 411 by 891 dp window comes to about 1233 by 2673 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png showing " + screen.getClass().getSimpleName());
    }
}
