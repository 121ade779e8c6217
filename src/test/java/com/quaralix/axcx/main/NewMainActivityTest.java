/*
 * Robolectric tests that drive the main screen against the backend state held by ServerRule. Each
 * test seeds that state, logs in, can simulate a GPS fix, and builds the activity with setup. It
 * then polls with ServerRule.waitFor until the UI or the backend reaches the expected shape. The
 * static controller is shared by the start helpers and the @After teardown, so every built screen
 * is destroyed before the next test. The later helper advances the main looper's clock so the
 * screen's delayed work runs, with short real-time pauses before and after so server replies can
 * land.
 */
package com.quaralix.axcx.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.quaralix.axcx.LoginActivity;
import com.quaralix.axcx.R;
import com.quaralix.axcx.banner.BannerView;
import com.quaralix.axcx.bean.Str;
import com.quaralix.axcx.location.MyAMapLocation;
import com.quaralix.axcx.menuActivity.MyNotificationActivity;
import com.quaralix.axcx.menuActivity.MyWebViewActivity;
import com.quaralix.axcx.testutil.ServerRule;
import com.quaralix.axcx.traver.activity.TraverActivity;
import com.quaralix.axcx.view.textview.SuperTextLayout;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Backend;

/** The main screen's own jobs: locating, the start address, start-up data, the drawer, the tabs, a lost session. */
@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

    /**
     * Each test gets its own server; tests edit its Backend collections before opening the screen
     * to choose which branch the screen takes, and read them afterwards to check what was
     * uploaded.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Static so the static helpers can store the controller and closeScreen can reach it; a test
     * that builds the activity itself must assign it too.
     */
    static ActivityController<NewMainActivity> screen;

    @After
    public void closeScreen() {
        // Runs the lifecycle down in order; the null check covers tests that failed before any
        // screen was built.
        if (screen != null) screen.pause().stop().destroy();
        // Clearing it keeps a destroyed controller from being torn down again by the next test.
        screen = null;
    }

    Backend state() {
        return server.server.state();
    }

    JSONObject member() {
        // Tests treat the first member as the logged-in one: after a re-login its server token
        // must equal the token saved on the device.
        return state().members.get(0);
    }

    /** Logs the seed member in, sets the device's fix (none when lat is NaN) and opens the main screen. */
    static NewMainActivity open(double lat, double lng) {
        ServerRule.login();
        return start(lat, lng);
    }

    static NewMainActivity start(double lat, double lng) {
        // Location and storage permissions are granted first so the screen does not stop at a
        // permission request.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // NaN means no fix: nothing is simulated, so the screen must handle having no location.
        if (!Double.isNaN(lat)) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setTime(System.currentTimeMillis());
            // The fix is simulated before setup, so it is already there when the activity is
            // created, started and resumed.
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        }
        screen = Robolectric.buildActivity(NewMainActivity.class).setup();
        return screen.get();
    }

    /** Lets the clock run on by that many seconds (the screen's timed checks), then lets replies arrive. */
    static void later(int seconds) {
        // Settling first lets pending replies post their callbacks before the clock jumps.
        settle();
        // idleFor runs every main-looper task due within the span: a task posted with a 10 s delay
        // runs under later(12) but not under later(8).
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
        // Settling again gives the server time to answer the requests those delayed tasks sent.
        settle();
    }

    static void settle() {
        // Waits about half a second of wall-clock time by giving waitFor a condition that turns
        // true only after the deadline.
        long end = System.currentTimeMillis() + 500;
        ServerRule.waitFor(() -> System.currentTimeMillis() > end);
    }

    static AMap map(NewMainActivity a) {
        return ((MapView) a.findViewById(R.id.map)).getMap();
    }

    static String title(NewMainActivity a) {
        return ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** Whether a shown TextView under root holds text containing s. */
    static boolean shows(View root, String s) {
        // A match needs both the text and isShown, so GONE views and views under hidden parents
        // never count; the search is depth-first and stops at the first hit.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(s) && root.isShown()) return true;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (shows(((ViewGroup) root).getChildAt(i), s)) return true;
        return false;
    }

    static boolean snack(NewMainActivity a, String s) {
        // Searching the whole decor view means a snackbar or any other text on the window counts.
        return shows(a.getWindow().getDecorView(), s);
    }

    static PopupWindow popup() {
        // The latest popup created in the app, which may already be dismissed, so callers also
        // check isShowing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The own-position marker: drawn from a bitmap, unlike the centre and car markers. */
    static Marker ownMarker(AMap map) {
        // A visible marker whose icon is missing or has resource id 0 is taken as bitmap-drawn;
        // the first such marker wins.
        for (Marker m : map.getMapMarkers())
            if ((m.getIcon() == null || m.getIcon().getResourceId() == 0) && m.isVisible()) return m;
        return null;
    }

    /** Glide's image from the server (faded in, or straight from its memory cache), not the placeholder. */
    static boolean avatar(android.graphics.drawable.Drawable d) {
        return d instanceof TransitionDrawable || d instanceof com.bumptech.glide.load.resource.drawable.GlideDrawable;
    }

    static Marker markerWithIcon(AMap map, int icon) {
        // Matches a visible marker by the resource id its icon was built from, such as
        // R.mipmap.icon_daijia for a car.
        for (Marker m : map.getMapMarkers())
            if (m.getIcon() != null && m.getIcon().getResourceId() == icon && m.isVisible()) return m;
        return null;
    }

    // 1. Locate

    @Test
    public void aFixIsMarkedOnTheMapAndUploaded() {
        NewMainActivity a = open(31.8206, 117.2272);
        // Waits for both the marker and the upload; the member's cityCode on the server shows that
        // the fix reached the backend.
        assertTrue(ServerRule.waitFor(() -> ownMarker(map(a)) != null && "340104".equals(member().getString("cityCode"))));
        LatLng at = ownMarker(map(a)).getPosition();
        assertEquals(31.8206, at.latitude, 1e-6);
        assertEquals(117.2272, at.longitude, 1e-6);
        // The coordinates stored on the server must equal the fix, within the same tolerance as
        // the marker.
        assertEquals(31.8206, member().getDoubleValue("latitude"), 1e-6);
        assertEquals(117.2272, member().getDoubleValue("longitude"), 1e-6);
    }

    @Test
    public void withoutAFixTheMapStaysAtTheLastPositionAndSaysLocatingFailed() {
        // The last position is saved as floats, whose step near 32 is about 2e-6, so the checks
        // below allow 1e-5 rather than 1e-6.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
                .putFloat("lastLat", 31.866723f).putFloat("lastLng", 117.278012f).commit();
        NewMainActivity a = open(Double.NaN, 0);
        assertTrue(ServerRule.waitFor(() -> snack(a, "定位失败")));
        LatLng target = map(a).getCameraPosition().target;
        assertEquals(31.866723, target.latitude, 1e-5);
        assertEquals(117.278012, target.longitude, 1e-5);
        // With no fix nothing is uploaded, so the member keeps no cityCode.
        assertNull(member().getString("cityCode"));
    }

    @Test
    public void refusingLocationExplainsWhyItIsNeeded() {
        // Skips start, so no permissions are granted and no fix is simulated; screen is still
        // assigned so closeScreen tears it down.
        ServerRule.login();
        screen = Robolectric.buildActivity(NewMainActivity.class).setup();
        NewMainActivity a = screen.get();
        // The denial is delivered by calling the callback directly rather than through a system
        // prompt.
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});   // the user refuses
        // Both a snackbar and an explaining dialog must appear; the dialog's text is checked
        // separately.
        assertTrue(ServerRule.waitFor(() -> snack(a, "定位权限被拒绝") && ShadowDialog.getLatestDialog() != null));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "需要定位权限"));
    }

    // 2. Start address from the map centre

    @Test
    public void theMapCentreFillsTheStartAndTheDistrict() {
        NewMainActivity a = open(31.8206, 117.2272);
        // Waits for the title from the first fix, so the later change can only come from the
        // camera move.
        assertTrue(ServerRule.waitFor(() -> "蜀山区".equals(title(a))));
        // Moving the camera, with no new fix, must update both the start field and the toolbar
        // title.
        map(a).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.8829, 117.3097)));
        SuperTextLayout start = a.findViewById(R.id.stv_start);
        assertTrue(ServerRule.waitFor(() -> "合肥站".equals(start.getLeftString())));
        assertEquals("瑶海区", title(a));
    }

    // 3. Start-up data

    @Test
    public void startUpFillsTheHeaderCarsNoticeAndBadge() {
        // The added notice is what the notice bar should show; clearing campaigns and ads keeps
        // their popups out of this run.
        state().notices.add(JSONObject.parseObject("{'id':'2','type':'6','title':'新公告','content':'夜间出行请注意安全',"
                + "'url':'http://app.example/share?phone=1','create_time':'2024-05-02 08:00:00'}"));
        state().campaigns.clear();
        state().ads.clear();
        NewMainActivity a = open(31.8206, 117.2272);
        TextView notice = a.findViewById(R.id.tv_notice);
        // Twelve seconds lets the screen's delayed start-up requests run.
        later(12);
        // One wait covers the badge, the notice bar, a car marker and the avatar, since they
        // arrive from separate replies.
        assertTrue(ServerRule.waitFor(() -> a.getMsgBadgeProvider() != null && a.getMsgBadgeProvider().isBadgeShown()
                && notice.isShown() && markerWithIcon(map(a), R.mipmap.icon_daijia) != null
                && avatar(a.getImg_header().getDrawable())));
        // The header name comes from the member's profile on the server.
        assertEquals("测试乘客", ((TextView) a.findViewById(R.id.tv_header_name)).getText().toString());
        assertEquals("新公告:夜间出行请注意安全", notice.getText().toString());
        // the nearest driver of the tab's type (代驾) is on the map, and follows the driver's moves
        Marker car = markerWithIcon(map(a), R.mipmap.icon_daijia);
        // Moves one driver on the server; twenty seconds gives the screen's periodic refresh time
        // to fetch it.
        state().drivers.get(7).put("latitude", 31.8201);
        later(20);
        // Polling the same Marker object shows that it was moved, not replaced.
        assertTrue(ServerRule.waitFor(() -> Math.abs(car.getPosition().latitude - 31.8201) < 1e-6));
        // A camera move near the car brings up the map's info text with its minutes.
        map(a).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.8207, 117.2273)));
        assertTrue(ServerRule.waitFor(() -> shows(a.findViewById(R.id.map), "分钟")));
        // Clicking the notice opens the web page at the notice's own url.
        notice.performClick();
        Intent page = ServerRule.nextScreen(a);
        assertEquals(MyWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app.example/share?phone=1", page.getStringExtra("url"));
    }

    @Test
    public void withNoCarNearTheWindowSaysSo() {
        // Every driver is set offline, so the car query returns nothing nearby.
        for (JSONObject d : state().drivers) d.put("online", false);
        NewMainActivity a = open(31.8206, 117.2272);
        // Waits until the screen has asked for cars, then settles so the empty reply is handled
        // before the camera moves.
        assertTrue(ServerRule.waitFor(() -> state().requests.stream().anyMatch(r -> r.startsWith("api/getCars"))));
        settle();
        map(a).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.8207, 117.2273)));
        assertTrue(ServerRule.waitFor(() -> shows(a.findViewById(R.id.map), "附近暂无可用司机")));
        assertEquals(View.GONE, a.findViewById(R.id.map).findViewById(R.id.tv_left).getVisibility());   // no minutes beside it
    }

    @Test
    public void anOpenCampaignCanBeJoined() {
        state().ads.clear();
        NewMainActivity a = open(31.8206, 117.2272);
        // Eight seconds is enough for the campaign popup; ads are cleared so it is the only popup.
        later(8);
        assertTrue(ServerRule.waitFor(() -> popup() != null && popup().isShowing()));
        View join = popup().getContentView();
        assertTrue(shows(join, "春季出行节"));
        // Confirming joins the campaign, which the server records in the first campaign's joined
        // array.
        join.findViewById(R.id.btn_join_activity_confirm).performClick();
        assertTrue(ServerRule.waitFor(() -> snack(a, "参与成功")));
        assertTrue(state().campaigns.get(0).getJSONArray("joined").contains(1));
    }

    @Test
    public void theCityAdsPopUpAndTheStartAdIsDownloaded() {
        // Campaigns are cleared so the popup that shows is the ad popup.
        state().campaigns.clear();
        NewMainActivity a = open(31.8206, 117.2272);
        later(6);
        assertTrue(ServerRule.waitFor(() -> popup() != null && popup().isShowing()));
        BannerView banner = popup().getContentView().findViewById(R.id.bannerimgview);
        // Only one banner page is built from the seeded ads, and tapping it opens the url of
        // ads.get(2).
        assertEquals(1, banner.pageViews.size());
        banner.pageViews.get(0).findViewById(R.id.viewpage1).performClick();
        Intent page = ServerRule.nextScreen(a);
        assertEquals(MyWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(state().ads.get(2).getString("url"), page.getStringExtra("url"));
        // Fifteen more seconds lets the screen save the server's update time and download the
        // start-up ad.
        later(15);
        assertTrue(ServerRule.waitFor(() -> a.getSharedPreferences("user", 0).getString("last_update_main", null) != null));
        assertEquals("2024-05-01 10:00:00", a.getSharedPreferences("user", 0).getString("last_update_main", null));
        File first = new File(Str.ADIMAGEPATH_START + "0.JPEG");
        // The first start-up ad image is written as 0.JPEG under Str.ADIMAGEPATH_START; a nonzero
        // length shows the download finished.
        assertTrue(ServerRule.waitFor(() -> first.length() > 0));
    }

    @Test
    public void aNewerVersionIsOffered() {
        // Raising the server's version number above the app's makes the screen offer an update.
        state().app.put("version", 99);
        state().app.put("version_no", "9.9.0");
        open(31.8206, 117.2272);
        later(20);
        // The dialog must be an AlertDialog and still showing, not just the latest dialog created.
        assertTrue(ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发现新版本 9.9.0"));
    }

    // 4. Drawer

    @Test
    public void drawerItemsOpenTheirScreens() {
        NewMainActivity a = open(31.8206, 117.2272);
        assertTrue(ServerRule.waitFor(() -> "蜀山区".equals(title(a))));
        NavigationView nav = a.findViewById(R.id.navigation_view);
        // Parallel arrays: menu item i must open the screen whose class name ends with screens[i].
        int[] items = {R.id.navigation_item_xingcheng, R.id.navigation_item_qianbao, R.id.navigation_item_fankui,
                R.id.navigation_item_tuijian, R.id.navigation_item_zhaomu, R.id.navigation_item_duihuan, R.id.navigation_item_shezhi};
        String[] screens = {"NewOrderListActivity", "WalletActivity", "NewFeedBackActivity", "NewTuiJianActivity",
                "RegisterActivity", "MyExchangeCodeActivity", "SettingActivity"};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction fires the item's handler as a tap in the drawer would.
            nav.getMenu().performIdentifierAction(items[i], 0);
            Intent next = ServerRule.nextScreen(a);
            // The launched class name doubles as the failure message.
            assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().endsWith("." + screens[i]));
            // Each launched screen is opened too, so it can start without error.
            ServerRule.open(next);
        }
        a.getImg_header().performClick();
        Intent profile = ServerRule.nextScreen(a);
        assertTrue(profile.getComponent().getClassName().endsWith(".MenuInfoActivity"));
        // The profile screen receives the current location in a bundle; its adcode must equal the
        // cityCode uploaded for this fix.
        MyAMapLocation where = (MyAMapLocation) profile.getBundleExtra("bundle").getSerializable("myAMapLocation");
        assertEquals("340104", where.getAdCode());
        ServerRule.open(profile);
    }

    @Test
    public void theMessageIconListsMessagesAndMarksThemRead() {
        NewMainActivity a = open(31.8206, 117.2272);
        // The badge appears only after the delayed message check has run.
        later(12);
        assertTrue(ServerRule.waitFor(() -> a.getMsgBadgeProvider() != null && a.getMsgBadgeProvider().isBadgeShown()));
        // The message icon is an action view on the options menu, so the click goes to that view
        // rather than to the menu item.
        View icon = MenuItemCompat.getActionView(shadowOf(a).getOptionsMenu().findItem(R.id.item_msg));
        icon.performClick();
        MyNotificationActivity list = ServerRule.open(ServerRule.nextScreen(a));
        RecyclerView rv = list.findViewById(R.id.rv_notification);
        assertTrue(ServerRule.waitFor(() -> rv.getChildCount() == 2));
        assertTrue(shows(rv, "欢迎使用"));
        // Only the row holding the welcome message is clicked; the server must then mark the first
        // message read.
        for (int i = 0; i < 2; i++) if (shows(rv.getChildAt(i), "欢迎使用")) rv.getChildAt(i).performClick();
        assertTrue(ServerRule.waitFor(() -> "1".equals(state().messages.get(0).getString("read_flag"))));
    }

    @Test
    public void logOutAsksThenEndsTheSessionOnTheServer() {
        NewMainActivity a = open(31.8206, 117.2272);
        NavigationView nav = a.findViewById(R.id.navigation_view);
        // Logging out first asks for confirmation instead of ending the session at once.
        nav.getMenu().performIdentifierAction(R.id.navigation_item_login_out, 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(shows(ask.getWindow().getDecorView(), "是否确定注销登陆?"));
        ((AlertDialog) ask).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = ServerRule.nextScreen(a);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(member().getString("token"));
        assertTrue(a.isFinishing());
    }

    // 5. Service tabs

    @Test
    public void theRideShareTabOpensTraverEvenWithoutAFix() {
        // With no fix the tabs must still work.
        NewMainActivity a = open(Double.NaN, 0);
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("代驾", tabs.getTabAt(0).getText().toString());
        assertEquals("顺风车", tabs.getTabAt(1).getText().toString());
        assertTrue(ServerRule.waitFor(() -> snack(a, "定位失败")));
        // Selecting the second tab launches TraverActivity, while the selection springs back to
        // the first tab.
        tabs.getTabAt(1).select();
        Intent next = ServerRule.nextScreen(a);
        assertEquals(TraverActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, tabs.getSelectedTabPosition());
        ServerRule.open(next);
    }

    // 7. Lost session

    @Test
    public void noAuthAsksToLogInAgainAndRestartsWithTheNewToken() {
        ServerRule.login();
        member().put("token", "elsewhere");   // the member has logged in on another device since
        // start rather than open, so the login is not repeated and the device keeps its now stale
        // token.
        NewMainActivity a = start(31.8206, 117.2272);
        assertTrue(ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog login = ShadowDialog.getLatestDialog();
        EditText phone = login.findViewById(R.id.edt_phone);
        EditText pwd = login.findViewById(R.id.edt_pwd);
        // The dialog comes prefilled with the login details, so confirming needs no typing.
        assertEquals("13800138000", phone.getText().toString());
        assertEquals("abc12345", pwd.getText().toString());
        ((Button) login.findViewById(R.id.btn_confirm)).performClick();
        // A successful re-login restarts the main screen and saves the server's new token in the
        // user preferences.
        Intent next = ServerRule.nextScreen(a);
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        String token = a.getSharedPreferences("user", 0).getString("token", null);
        assertNotNull(token);
        assertEquals(member().getString("token"), token);
    }
}
