/*
 * Checks that location fixes simulated on the system location manager reach both a broadcast
 * listener and the service's locate callback. Android's service handling is played by hand. The
 * main screen's start request for the location service is captured, both services are built, and
 * each is registered as the binder returned for the intent the app builds for it. The helper is
 * then created and the location service started, so each binds the other. One fix is set before
 * anything starts, and a second before eight seconds of looper time pass, so two broadcasts are
 * expected.
 */
package com.quaralix.axcx.location2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.quaralix.axcx.main.NewMainActivity;
import com.quaralix.axcx.testutil.ServerRule;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Sets a GPS fix, stamped with the current time, as the location manager's simulated location.
     */
    static void fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Hands the service's binder to whoever binds the intent the code builds for it, as Android would. */
    static void bindable(Application app, Class<?> service, ServiceController<?> controller) {
        // The intent is built with the same utility the app binds with, so Robolectric answers the
        // app's bind with this service's own onBind result.
        Intent intent = Utils.getExplicitIntent(app, new Intent().setAction(service.getName()));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, service),
                ((android.app.Service) controller.get()).onBind(intent));
    }

    @Test
    public void eachFixGoesOutAsABroadcastAndToTheCallback() {
        ServerRule.login();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        fix(31.8206, 117.2272);
        List<AMapLocation> heard = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getParcelableExtra("aMapLocation"));
            }
        }, new IntentFilter("LOCATION_ACTION"));

        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
        Intent started = null, i;
        // Drains every started-service request and keeps the last one aimed at the location
        // service.
        while ((i = shadowOf(app).getNextStartedService()) != null)
            if (LocationService.class.getName().equals(i.getComponent().getClassName())) started = i;
        assertNotNull("the main screen starts the location service", started);
        ServiceController<LocationService> location = Robolectric.buildService(LocationService.class, started).create();   // as Android would
        ServiceController<LocationHelperService> helper = Robolectric.buildService(LocationHelperService.class);
        // Both services are registered as bindable before either is created or started, since
        // those calls are where the binds happen.
        bindable(app, LocationService.class, location);
        bindable(app, LocationHelperService.class, helper);
        helper.create();   // binds the location service
        location.startCommand(0, 1);   // started: runs in the foreground, binds the helper, locates every 8 s
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(app).getBoundServiceConnections().size());   // each binds the other
        assertEquals(NotiService.NOTI_ID, shadowOf(helper.get()).getLastForegroundNotificationId());
        assertTrue(shadowOf(helper.get()).isForegroundStopped());   // the helper took the notification away

        fix(31.8829, 117.3097);
        // Eight seconds of looper time covers one locate interval, so one more fix arrives after
        // the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(2, heard.size());
        assertEquals(31.8206, heard.get(0).getLatitude(), 1e-6);
        // The second broadcast carries an area code as well as coordinates.
        assertEquals("340102", heard.get(1).getAdCode());
        // Reads the callback's private success time by reflection; a positive value shows at least
        // one fix was handled as a success.
        long success = ReflectionHelpers.getField(ReflectionHelpers.getField(location.get(), "locateCallback"), "lastSuccessTime");
        assertTrue(success > 0);
        main.pause().stop().destroy();
    }
}
