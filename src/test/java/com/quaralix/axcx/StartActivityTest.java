package com.quaralix.axcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quaralix.axcx.testutil.ServerRule;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void freshInstallGoesFromTheLauncherToLogin() {
        List<Activity> screens = StartApp.run();
        assertTrue(screens.get(0) instanceof StartActivity);
        assertEquals(LoginActivity.class, screens.get(1).getClass());
    }
}
