/*
 * Launches StartActivity under Robolectric against the fake server from ServerRule and checks
 * where start-up leads. launch optionally grants storage permission before building the screen,
 * and next reads the class name of the screen it started. The tests cover a fresh install, a saved
 * session the server accepts or rejects, a missing network, and denied storage. They also cover
 * the start ad pager and uploading a saved crash log.
 */
package com.quaralix.axcx;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;

import com.quaralix.axcx.bean.Str;
import com.quaralix.axcx.http.auth.HttpClientManager;
import com.quaralix.axcx.main.NewMainActivity;
import com.quaralix.axcx.start.MyStartViewPagerActivity;
import com.quaralix.axcx.testutil.ServerRule;
import com.quaralix.axcx.utils.BitmapFileUtils;
import com.quaralix.axcx.utils.DbInitializer;
import com.quaralix.axcx.utils.service.AppServiceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    static StartActivity launch(boolean storageAllowed) {
        // Without the grant, the launched screen leaves a permission request with code 14 for the
        // test to answer.
        if (storageAllowed) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    static String next(Activity screen) {
        return ServerRule.nextScreen(screen).getComponent().getClassName();
    }

    @Test
    public void freshInstallGoesFromTheLauncherToLogin() {
        // StartApp.run returns the opened screens in order, the launcher first.
        List<Activity> screens = StartApp.run();
        assertTrue(screens.get(0) instanceof StartActivity);
        assertEquals(LoginActivity.class, screens.get(1).getClass());
        // Reading with a default of true and getting false shows start-up wrote the initDB flag.
        assertFalse(screens.get(0).getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("initDB", true));
        // Region data is loaded, so adcode 340100 resolves to the expected name.
        assertEquals("合肥市", new DbInitializer().getByAdcode("340100").getName());
    }

    @Test
    public void savedSessionOpensTheMainScreenOnlyWhileTheServerAcceptsIt() {
        // Saves a session so the launcher tries to resume it.
        ServerRule.login();
        assertEquals(NewMainActivity.class.getName(), next(launch(true)));
        server.server.reset();   // the server forgets the session
        assertEquals(LoginActivity.class.getName(), next(launch(true)));
        server.server.stop();    // no answer at all
        // An unreachable server also leads to login rather than the main screen.
        assertEquals(LoginActivity.class.getName(), next(launch(true)));
    }

    @Test
    public void withoutNetworkTheLaunchWaitsAtTheNetworkDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the activity see no network.
        shadowOf(cm).setDefaultNetworkActive(false);
        StartActivity start = launch(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Five seconds of main-loop time pass with no screen started, so the launch waits on the
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertNull(shadowOf(start).peekNextStartedActivity());
        dialog.findViewById(R.id.btn_confirm).performClick();   // to the settings, back with the network on
        Intent settings = shadowOf(start).getNextStartedActivity();
        // The confirm button opens the system settings.
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
        shadowOf(cm).setDefaultNetworkActive(true);
        // Returning from settings with the network on resumes start-up, which reaches the storage
        // permission request.
        shadowOf(start).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(14, shadowOf(start).getLastRequestedPermission().requestCode);
    }

    @Test
    public void storageDeniedGoesOnAndTheStartAdRunsUntilSkipped() throws Exception {
        StartActivity start = launch(false);
        assertEquals(14, shadowOf(start).getLastRequestedPermission().requestCode);
        // Denying storage still goes on to login.
        start.onRequestPermissionsResult(14, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(LoginActivity.class.getName(), next(start));

        File ads = new File(Str.ADIMAGEPATH_START);
        ads.mkdirs();
        try {
            // Two ad image files of one byte each in the start ad folder.
            Files.write(new File(ads, "0.JPEG").toPath(), new byte[]{1});
            Files.write(new File(ads, "1.JPEG").toPath(), new byte[]{2});
            start = launch(false);
            // With storage granted and ad files present, the launcher opens the ad screen instead
            // of login.
            start.onRequestPermissionsResult(14, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
            Intent adIntent = ServerRule.nextScreen(start);
            MyStartViewPagerActivity ad = ServerRule.open(adIntent);
            ViewPager pager = (ViewPager) ad.findViewById(R.id.viewpager);
            assertEquals(2, pager.getAdapter().getCount());
            // The pager moves to the second page by itself.
            assertTrue(ServerRule.waitFor(() -> pager.getCurrentItem() == 1));
            ad.findViewById(R.id.img_skip).performClick();
            assertTrue(ad.isFinishing());
            // Hands the ad screen's result back to the launcher, which then goes to login.
            shadowOf(start).receiveResult(adIntent, shadowOf(ad).getResultCode(), null);
            assertEquals(LoginActivity.class.getName(), next(start));
        } finally {
            // Removes the ad folder so later tests find no ads.
            BitmapFileUtils.deleteFolder(ads.getAbsolutePath());
        }
    }

    @Test
    public void aCrashLogIsUploadedAtLaunchAndKeptUntilTheUploadSucceeds() throws Exception {
        File crash = AppServiceManager.getInstance().getCrashFile();
        crash.getParentFile().mkdirs();
        Files.write(crash.toPath(), "java.lang.IllegalStateException: boom".getBytes("UTF-8"));
        launch(true);
        // After a successful upload, the crash file's folder is removed.
        assertTrue(ServerRule.waitFor(() -> !crash.getParentFile().exists()));
        assertTrue(server.server.state().errorLogs.get(0).getString("text").contains("IllegalStateException: boom"));

        crash.getParentFile().mkdirs();
        Files.write(crash.toPath(), "java.lang.IllegalStateException: again".getBytes("UTF-8"));
        // With the server down, the next upload fails.
        server.server.stop();
        next(launch(true));
        ThreadPoolExecutor http = (ThreadPoolExecutor) HttpClientManager.getInstance().getAsyncHttpClient().getThreadPool();
        // Waits until no HTTP task is running and the main looper is idle, so the failed upload's
        // callback has run before the file is checked.
        assertTrue(ServerRule.waitFor(() -> http.getActiveCount() == 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The failed upload leaves the log in place for a later try.
        assertTrue(crash.exists());
    }
}
