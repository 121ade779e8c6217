package com.quaralix.axcx;

import android.app.Activity;
import android.content.Intent;
import org.robolectric.RuntimeEnvironment;

import com.quaralix.axcx.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the replacement server, then runs the app in Robolectric from
 * the manifest's launcher and follows the launch chain, printing each screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Rule
    public ServerRule server = new ServerRule();

    /** Follows the chain from the launcher; returns the screens that opened, in order. */
    public static java.util.List<Activity> run() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // the user allows storage, as asked on the first start
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.util.List<Activity> screens = new java.util.ArrayList<>();
        while (intent != null && intent.getComponent() != null && screens.size() < 5) {
            System.out.println("screen: " + intent.getComponent().getClassName());
            Activity screen = ServerRule.open(intent);
            screens.add(screen);
            intent = ServerRule.nextScreen(screen);
            if (intent != null && intent.getComponent() == null) System.out.println("intent: " + intent);
        }
        return screens;
    }

    @Test
    public void start() {
        run();
    }
}
