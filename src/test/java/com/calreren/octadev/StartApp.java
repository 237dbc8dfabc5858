package com.calreren.octadev;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standins.StandIns;

/**
 * The start: the stand-ins up on 127.0.0.1, the launcher activity started as a user would, each
 * activity that the app starts followed, and the screen it comes to rest on written to
 * target/start.png with its visible texts printed. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-ins on " + StandIns.start());
        AppRunner.device();
        // The splash starts the next activity itself, so the screen shown is the last activity
        // reached, not the splash.
        Activity activity = AppRunner.follow(Robolectric.buildActivity(SplashScreen.class).setup().get(), 4000);
        // Lets late work finish before the picture is taken.
        AppRunner.idle(1000);
        File png = new File("target/start.png");
        AppRunner.screenshot(activity, png);
        System.out.println("Came to rest on " + activity.getClass().getSimpleName() + ", screen in " + png.getAbsolutePath());
        for (String text : AppRunner.texts(activity)) {
            System.out.println("  " + text);
        }
    }
}
