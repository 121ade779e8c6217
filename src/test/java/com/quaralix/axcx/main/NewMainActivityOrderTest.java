/*
 * Drives calling a car from the main screen against the test server, one job per test. The jobs
 * are choosing places, pricing each service type, picking a reservation time, creating and
 * changing an order, following the driver, handling pushed server messages, and paying. openMain
 * logs in, grants permissions, fixes the location and waits for the startup order check.
 * connectPush then runs the message service, so the server can push to the screen. The driver's
 * side is played by calling the server's driver endpoints. Order objects from the server's state
 * are live, so tests wait on their fields changing. closeScreen destroys the push service and the
 * screen after each test.
 */
package com.quaralix.axcx.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.iflytek.cloud.SpeechSynthesizer;
import com.quaralix.axcx.R;
import com.quaralix.axcx.bean.MyEvaluateInfo;
import com.quaralix.axcx.db.HistoryDao;
import com.quaralix.axcx.main.bean.ChoosePositionEvent;
import com.quaralix.axcx.main.params.OrderParams;
import com.quaralix.axcx.main.widget.MainWidget;
import com.quaralix.axcx.menuActivity.evaluate.NewMyEvaluateActivity;
import com.quaralix.axcx.service.MyWebSocketService;
import com.quaralix.axcx.testutil.ServerRule;
import com.quaralix.axcx.traver.activity.ExecutionTraverActivity;
import com.quaralix.axcx.utils.security.CryptoHelper;
import com.quaralix.axcx.view.textview.SuperTextLayout;

import de.greenrobot.event.EventBus;

import org.joda.time.DateTime;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** Calling a car on the main screen, job by job: places, fare, time, order, driver, payment. */
@RunWith(RobolectricTestRunner.class)
public class NewMainActivityOrderTest {

    /**
     * Runs the test server around each test; its data is reached through state().
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Set by openMain and destroyed after each test; a test that reopens the screen replaces it
     * with the new one.
     */
    private ActivityController<NewMainActivity> screen;

    /** The seed member logged in, at Hefei's government square, on the main screen: start field filled, startup checks made. */
    private NewMainActivity openMain() {
        // Login, permissions and the location fix are all in place before the activity is built,
        // so its setup sees them.
        ServerRule.login();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.8206);
        fix.setLongitude(117.2272);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        screen = Robolectric.buildActivity(NewMainActivity.class).setup();
        NewMainActivity a = screen.get();
        // The wait ends only when the start field shows a place and the server has logged the
        // startup order check, so each test begins from a settled screen.
        assertTrue(ServerRule.waitFor(() -> !"".equals(field(a, R.id.stv_start).getLeftString())
                && state().requests.contains("api/checkInOrder {}")));   // the startup look for an order in progress
        return a;
    }

    /** The showing dialog that holds a view of this id, or null. */
    private static Dialog dialogWith(int id) {
        // Shown dialogs include dismissed ones, hence the isShowing check; the first match is
        // returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d;
        return null;
    }

    /** Runs the order-message service the screen started, as Android would, until the server has its socket. */
    private void connectPush() {
        Intent i;
        // Keeps the last message service started and creates and starts it. The wait then asks the
        // server for one open connection before any test relies on pushes.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            if (MyWebSocketService.class.getName().equals(i.getComponent().getClassName()))
                push = Robolectric.buildService(MyWebSocketService.class, i).create().startCommand(0, 1);
        assertTrue(ServerRule.waitFor(() -> state().connected(1)));
    }

    /**
     * The message service run by connectPush, or null when a test never connects.
     */
    private ServiceController<MyWebSocketService> push;

    @After
    public void closeScreen() {
        // The push service is destroyed before the screen, and each only if it was made.
        if (push != null) push.destroy();
        if (screen != null) screen.pause().stop().destroy();
    }

    private Backend state() {
        return server.server.state();
    }

    /** The driver side, as the driver app would call it. */
    private JSONObject driver(String path, String... kv) {
        // Prefixes the path and passes the key-value pairs on, so driver("accept", "orderId", id)
        // calls driver/accept with that order id.
        return state().call("driver/" + path, kv);
    }

    /** Calls a car to Hefei South and lets the server's driver take it; returns the order. */
    private JSONObject callAndAccept(NewMainActivity a) {
        // The pause keeps the confirm tap from being dropped as a double tap. The order is then
        // read back as the member's latest and accepted as the server's driver, whose reply must
        // carry status OK.
        chooseDestination(a);
        aMomentLater();
        a.findViewById(R.id.btn_confirm).performClick();
        assertTrue(ServerRule.waitFor(() -> dialogWith(R.id.tv_add_amount) != null));   // waiting for a driver
        JSONObject order = state().lastOrder("13800138000");
        assertEquals("OK", driver("accept", "orderId", order.getString("id")).getString("status"));
        return order;
    }

    private static SuperTextLayout field(View root, int id) {
        return (SuperTextLayout) root.findViewById(id);
    }

    private static SuperTextLayout field(Activity a, int id) {
        return field(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The row of a list, laid out. */
    private static View row(RecyclerView list, int i) {
        // Measures and lays the list out at a fixed 1080 by 4000 size so RecyclerView binds its
        // rows; without that layout pass, findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Hefei South Station, as the place sheet hands it on. */
    private static PoiItem hefeiSouth() {
        PoiItem p = new PoiItem("B0FFF00001", new LatLonPoint(31.797955, 117.289672), "合肥南站", "包河区龙川路与站前路交口");
        // The area code is set separately because the constructor takes none.
        p.setAdCode("340111");
        return p;
    }

    /** Chooses the destination as the place sheet does, and waits for the fare panel. */
    private static void chooseDestination(NewMainActivity a) {
        // Posting on the default event bus reaches the screen the way the sheet's own choice
        // would; the fare panel is ready once the confirm button shows.
        EventBus.getDefault().post(new ChoosePositionEvent(1, hefeiSouth()));
        assertTrue(ServerRule.waitFor(() -> a.findViewById(R.id.btn_confirm).getVisibility() == View.VISIBLE));
    }

    /** A user's next tap on the same button comes over a second later: the screen drops quicker ones as double taps. */
    private static void aMomentLater() {
        try {
            // 1100 ms sits just over the one-second gap the screen requires between taps on a
            // button.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the snackbars on the screen. */
    private static List<String> snacks(Activity a) {
        List<String> texts = new ArrayList<>();
        collect(a.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        // Walks the whole view tree depth first and collects each snackbar text, in tree order.
        if (v.getId() == R.id.snackbar_text) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
    }

    /** The server's fare of one kind (typeId) of a service type for the route the screen priced. */
    private JSONObject fare(NewMainActivity a, int type, int typeId) {
        // Repeats the fare request the screen made, with the city, distance and time the screen
        // stored in its order params, and returns the entry whose typeId matches. For example,
        // type 3 with typeId 42 gives the taxi fare compared below.
        OrderParams p = a.viewModel.getOrderParams();
        JSONArray fares = state().call("api/getOrderAmount", "type", String.valueOf(type), "cityCode", p.getCityCode(),
                "distance", String.valueOf(p.getDistance()), "time", p.getTime()).getJSONArray("data");
        for (int i = 0; i < fares.size(); i++) if (fares.getJSONObject(i).getIntValue("typeId") == typeId) return fares.getJSONObject(i);
        throw new AssertionError("no fare " + typeId);
    }

    private double total(NewMainActivity a, int type, int typeId) {
        return fare(a, type, typeId).getDoubleValue("totalAmount");
    }

    /** Back to input, then the same route priced for another service type. */
    private static void priceAs(NewMainActivity a, int type) {
        // Back returns the screen to input. The type is then changed on the shared order params
        // before the destination is chosen again, so the new pricing uses it.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        a.viewModel.getOrderParams().setType(type);
        chooseDestination(a);
    }

    @Test
    public void choosingAPlaceListsSearchUnderHistoryInThePickedCityAndSetsTheField() throws Exception {
        HistoryDao.getDatabase().clear();   // the DAO is a static of the app: a test before may have left places
        // Ten history places, H0 to H9, are inserted in order with longitudes stepping by 0.01, so
        // H9 is the newest.
        for (int i = 0; i < 10; i++) HistoryDao.insert(new PoiItem("H" + i, new LatLonPoint(31.8, 117.2 + i / 100.0), "地点" + i, "路" + i));
        NewMainActivity a = openMain();
        a.findViewById(R.id.stv_start).performClick();
        assertTrue(ServerRule.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("start") != null));
        Dialog sheet = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("start")).getDialog();
        RecyclerView list = sheet.findViewById(R.id.recycler_view);
        ((TextView) sheet.findViewById(R.id.tv_search)).setText("站");
        assertTrue(ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 12));   // ten recent places, newest first, then Hefei's stations
        assertEquals("地点9", field(row(list, 0), R.id.stl_position).getLeftString());
        assertEquals("合肥南站", field(row(list, 10), R.id.stl_position).getLeftString());
        ((TextView) sheet.findViewById(R.id.tv_search)).setText("合肥");   // typed on before its reply: that reply is old
        ((TextView) sheet.findViewById(R.id.tv_search)).setText("合肥西站");   // no such place
        // Both quick edits go out before their replies arrive. The list must end empty for the
        // last query, and no no-results toast may show.
        assertTrue(ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 0));
        assertFalse(ShadowToast.showedToast("未搜索到结果"));
        ((TextView) sheet.findViewById(R.id.tv_search)).setText("站");

        sheet.findViewById(R.id.stl_city).performClick();
        Dialog cities = ShadowDialog.getLatestDialog();
        NumberPicker province = cities.findViewById(R.id.npProvince);
        int js = Arrays.asList(province.getDisplayedValues()).indexOf("江苏省");
        province.setValue(js);
        // Setting a NumberPicker value from code does not notify its listener, so the change is
        // fired by hand to refresh the city column.
        shadowOf(province).getOnValueChangeListener().onValueChange(province, 0, js);
        cities.findViewById(R.id.tvSure).performClick();
        assertTrue(ServerRule.waitFor(() -> "南京市".equals(((SuperTextLayout) sheet.findViewById(R.id.stl_city)).getLeftString())));
        // With the city switched, the same query lists two rows, and a Nanjing station comes
        // first.
        assertTrue(ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("南京南站", field(row(list, 0), R.id.stl_position).getLeftString());
        row(list, 0).findViewById(R.id.stl_position).performClick();
        assertTrue(ServerRule.waitFor(() -> "南京南站".equals(field(a, R.id.stv_start).getLeftString())));
        // Choosing the row fills the start field and moves the map camera to the station's
        // coordinates.
        assertEquals(new LatLng(31.968211, 118.797917), ((MapView) a.findViewById(R.id.map)).getMap().getCameraPosition().target);
        // Asking for up to twenty places still yields ten, and the newly chosen station is on top.
        List<PoiItem> recent = HistoryDao.queryTop("20");
        assertEquals(10, recent.size());
        assertEquals("南京南站", recent.get(0).getTitle());
        // The stored title column is encrypted: decrypting the raw value gives the title, and the
        // raw value differs from it.
        Cursor row = HistoryDao.getDatabase().queryTop("1");
        row.moveToFirst();
        assertEquals("南京南站", CryptoHelper.getInstance().decrypt(row.getString(row.getColumnIndex("title"))));
        assertNotEquals("南京南站", row.getString(row.getColumnIndex("title")));
        row.close();
        HistoryDao.getDatabase().update(new PoiItem("H5", new LatLonPoint(31.8, 117.25), "新地点5", "新路5"));   // a place renamed
        recent = HistoryDao.queryTop("20");
        assertEquals(10, recent.size());
        // With the station on top, the order runs station, H9, H8, H7, H6, H5, so index 5 is the
        // renamed H5, read back with its new title.
        assertEquals("新地点5", recent.get(5).getTitle());
        assertFalse(HistoryDao.getDatabase().getWritableDatabase().inTransaction());   // the read leaves the shared connection free
    }

    @Test
    public void routeAndFaresShowForEachServicePanelAndOpenTheirBreakdown() throws Exception {
        NewMainActivity a = openMain();
        chooseDestination(a);
        OrderParams p = a.viewModel.getOrderParams();
        assertTrue(p.getDistance() > 5 && Integer.parseInt(p.getTime()) > 5);   // route stand-in: km and minutes
        assertEquals("约 " + total(a, 2, 40) + " 元", text(a, R.id.tv_daiJia_amount));   // designated driver, the screen's own tab
        assertEquals("呼叫代驾", text(a, R.id.btn_confirm));
        // Each priceAs prices the same route as another type. Type 4 shows shared and unshared
        // fares with a people selector, type 1 two comfort levels, and type 3 a taxi fare.
        priceAs(a, 4);
        assertEquals("拼车\n约 " + total(a, 4, 1) + "元", text(a, R.id.rb_kuaiche_pinChe));
        assertEquals("不拼车\n约 " + total(a, 4, 0) + "元", text(a, R.id.rb_kuaiche_buPinChe));
        assertTrue(a.findViewById(R.id.av_people).isShown());
        priceAs(a, 1);
        assertEquals("舒适型 约 " + total(a, 1, 43) + " 元", text(a, R.id.tv_zhuanChe_amount));
        // Picking the luxury option changes the shown amount and sets the order's small type to
        // that fare's typeId, 37.
        a.findViewById(R.id.rb_zhuanChe_haoHua).performClick();
        assertEquals("豪华型 约 " + total(a, 1, 37) + " 元", text(a, R.id.tv_zhuanChe_amount));
        assertEquals(37, p.getSmallType());
        priceAs(a, 3);
        assertEquals("约 " + total(a, 3, 42) + " 元", text(a, R.id.tv_taxi_amount));

        // The tip link opens the breakdown of the fare priced last, the taxi's; each line is the
        // server's amount followed by the currency unit.
        a.findViewById(R.id.tv_tip_amount).performClick();
        Activity detail = ServerRule.open(ServerRule.nextScreen(a));
        JSONObject taxi = fare(a, 3, 42);
        assertEquals(taxi.getDoubleValue("totalAmount") + " 元", text(detail, R.id.tv_totalAmount));
        assertEquals(taxi.getDoubleValue("baseAmount") + " 元", text(detail, R.id.tv_baseAmount));
        assertEquals(taxi.getDoubleValue("distanceAmount") + " 元", text(detail, R.id.tv_distanceAmount));
        assertEquals(taxi.getDoubleValue("timeAmount") + " 元", text(detail, R.id.tv_timeAmount));
        detail.findViewById(R.id.tv_rule).performClick();
        // The rule link hands a URL to the next screen, and the page fetched from it must hold a
        // table cell for taxis.
        String rule = ServerRule.nextScreen(detail).getStringExtra("url");
        // The \A delimiter makes Scanner return the whole stream as one token.
        assertTrue(new Scanner(new URL(rule).openStream(), "UTF-8").useDelimiter("\\A").next().contains("<td>出租车</td>"));
    }

    @Test
    public void aReservationTimeMustLieHalfAnHourAhead() {
        NewMainActivity a = openMain();
        // Choosing reservation reveals the time field, whose picker then becomes the latest
        // dialog.
        a.findViewById(R.id.rb_reservation).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.stv_time).getVisibility());
        a.findViewById(R.id.stv_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker day = picker.findViewById(R.id.datepicker), hour = picker.findViewById(R.id.hourpicker);
        int now = DateTime.now().getHourOfDay();
        shadowOf(day).getOnValueChangeListener().onValueChange(day, day.getValue(), 0);   // today, this hour
        shadowOf(hour).getOnValueChangeListener().onValueChange(hour, hour.getValue(), now);
        picker.findViewById(R.id.tv_confirm).performClick();
        // The current hour today is refused as too soon, and no departure time is stored.
        assertEquals("请预约半小时以后的有效时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", a.viewModel.getOrderParams().getSetOutTime());
        shadowOf(day).getOnValueChangeListener().onValueChange(day, 0, 1);   // tomorrow, this hour
        picker.findViewById(R.id.tv_confirm).performClick();
        // Tomorrow at this hour is accepted. The field shows the time without seconds, and the
        // params hold the same text with ":00" added.
        String shown = field(a, R.id.stv_time).getCenterString();
        assertTrue(shown.startsWith(DateTime.now().plusDays(1).toString("yyyy-MM-dd ")));
        assertEquals(shown + ":00", a.viewModel.getOrderParams().getSetOutTime());
        // Switching back to an immediate ride clears the stored time.
        a.findViewById(R.id.rb_now).performClick();
        assertEquals("", a.viewModel.getOrderParams().getSetOutTime());
    }

    @Test
    public void callingACarCreatesTheOrderAddsToTheFareAndCancels() {
        NewMainActivity a = openMain();
        chooseDestination(a);
        a.findViewById(R.id.btn_confirm).performClick();
        assertTrue(ServerRule.waitFor(() -> dialogWith(R.id.tv_add_amount) != null));   // waiting for a driver
        JSONObject order = state().lastOrder("13800138000");
        Dialog waiting = dialogWith(R.id.tv_add_amount);
        // A preset of 5 is added first and then 3 typed by hand, so the server's addAmount reads 5
        // and then 8; each addition adds to the last.
        waiting.findViewById(R.id.tv_add_amount).performClick();
        waiting.findViewById(R.id.amount2).performClick();
        waiting.findViewById(R.id.btn_confirm_add).performClick();
        assertTrue(ServerRule.waitFor(() -> order.getIntValue("addAmount") == 5));
        ((TextView) waiting.findViewById(R.id.edt_amount)).setText("3");
        waiting.findViewById(R.id.btn_confirm_add).performClick();
        assertTrue(ServerRule.waitFor(() -> order.getIntValue("addAmount") == 8));
        // Cancelling asks for confirmation. Once it is confirmed, the server sets status 6, and
        // the screen returns to step 0 with the destination cleared.
        waiting.findViewById(R.id.tv_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(ServerRule.waitFor(() -> order.getIntValue("status") == 6));
        assertTrue(ServerRule.waitFor(() -> a.mainWidget.getStep() == 0 && !waiting.isShowing()));
        assertEquals("请选择目的地", field(a, R.id.stv_end).getLeftString());
    }

    @Test
    public void anExpressOrderIsRefusedWithoutItsPeople() {
        NewMainActivity a = openMain();
        // Type 4 is the service that offers shared rides and a people selector.
        a.viewModel.getOrderParams().setType(4);
        chooseDestination(a);
        ViewGroup people = a.findViewById(R.id.av_people);
        people.getChildAt(2).performClick();
        people.getChildAt(2).performClick();   // three people in a shared car
        a.findViewById(R.id.btn_confirm).performClick();
        assertTrue(ServerRule.waitFor(() -> snacks(a).contains("人数已超2人，请选择不拼车")));
        // With people reset to 0, the refusal changes to asking for the count, and neither attempt
        // creates an order on the server.
        a.viewModel.getOrderParams().setPeople(0);
        aMomentLater();
        a.findViewById(R.id.btn_confirm).performClick();
        assertTrue(ServerRule.waitFor(() -> snacks(a).contains("请确认乘车人数")));
        assertNull(state().lastOrder("13800138000"));
    }

    @Test
    public void theAcceptingDriverIsShownFollowedCalledAndCancelled() {
        NewMainActivity a = openMain();
        // The push connection is made before the call, so the acceptance can reach the screen.
        connectPush();
        JSONObject order = callAndAccept(a);
        assertTrue(ServerRule.waitFor(() -> a.findViewById(R.id.stl_info_bottom) != null && a.findViewById(R.id.stl_info_bottom).isShown()));
        SuperTextLayout panel = field(a, R.id.stl_info_bottom);
        // The panel's name, plate and car text come from the server's accepting driver.
        assertEquals("郑师傅", ((TextView) panel.getViewById(1)).getText().toString());
        assertEquals("皖A·S8642", panel.getLeftString());
        assertEquals("灰色·本田·雅阁", ((TextView) panel.getViewById(2)).getText().toString());
        assertTrue(ServerRule.waitFor(() -> state().requests.contains("driver_8.png {}")));   // the avatar
        AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
        // Moving the driver on the server must move the driver's map marker to within 1e-4 degrees
        // of the new point.
        driver("move", "driverId", order.getString("driverId"), "lat", "31.8100", "lng", "117.2500");
        assertTrue(ServerRule.waitFor(() -> map.getMapMarkers().stream().anyMatch(m -> "郑师傅".equals(m.getTitle())
                && Math.abs(m.getPosition().latitude - 31.81) < 1e-4 && Math.abs(m.getPosition().longitude - 117.25) < 1e-4)));
        a.findViewById(R.id.img_driver_phone).performClick();
        // The phone icon starts a dial intent with the driver's number.
        assertEquals("tel:13955100008", ServerRule.nextScreen(a).getDataString());
        // Cancelling from the driver panel goes through the same confirmation, ends at status 6
        // and step 0, and hides the panel.
        a.findViewById(R.id.tv_order_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(ServerRule.waitFor(() -> order.getIntValue("status") == 6 && a.mainWidget.getStep() == 0));
        assertFalse(panel.isShown());
    }

    @Test
    public void serverMessagesCancelNotifySpeakAndOpenAcceptedRideShares() {
        NewMainActivity a = openMain();
        connectPush();
        JSONObject order = callAndAccept(a);
        // Step 5 is reached once the acceptance arrives, and a driver-side cancel pushes the
        // screen back to step 0.
        assertTrue(ServerRule.waitFor(() -> a.mainWidget.getStep() == 5));
        driver("cancel", "orderId", order.getString("id"));
        assertTrue(ServerRule.waitFor(() -> a.mainWidget.getStep() == 0));
        assertEquals(Arrays.asList(a.getPackageName()), shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.quaralix.axcx.ORDER_MESSAGE_RECEIVED_ACTION".equals(i.getAction())).map(Intent::getPackage)
                .distinct().collect(java.util.stream.Collectors.toList()));   // order messages go to this app alone
        // The cancellation raises a dialog, and the speech synthesizer speaks the same text.
        AlertDialog cancelled = (AlertDialog) dialogWith(R.id.alertTitle);
        assertEquals("您的订单已取消", text(cancelled.getWindow().getDecorView(), R.id.alertTitle));
        assertEquals("您的订单已取消", SpeechSynthesizer.getSynthesizer().getLastSpokenText());
        cancelled.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (org.robolectric.shadows.ShadowApplication.Wrapper r : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (r.intentFilter.hasAction("com.quaralix.axcx.ORDER_MESSAGE_RECEIVED_ACTION"))   // other apps can't send it order messages
                assertEquals(Context.RECEIVER_NOT_EXPORTED, r.flags & Context.RECEIVER_NOT_EXPORTED);
        // A pushed notice opens a message dialog with its content, and a message to this member's
        // phone is spoken with a fixed prefix.
        driver("notice", "content", "今晚十点系统维护");
        assertTrue(ServerRule.waitFor(() -> dialogWith(R.id.tv_msg) != null));
        assertEquals("今晚十点系统维护", text(dialogWith(R.id.tv_msg).getWindow().getDecorView(), R.id.tv_msg));
        driver("message", "phone", "13800138000", "content", "您的发票已寄出");
        assertTrue(ServerRule.waitFor(() -> "您有新的消息：您的发票已寄出".equals(SpeechSynthesizer.getSynthesizer().getLastSpokenText())));
        SharedPreferences user = a.getSharedPreferences("user", Context.MODE_PRIVATE);
        // A seat on ride-share record 1 is booked on the server with the stored token and secret.
        // The driver then sets that record's status to 2, which must raise a dialog whose confirm
        // opens the trip screen.
        JSONObject seat = state().call("api/order/confirmPeer", "customerRecordId", "1", "type", "1", "people", "1",
                "token", user.getString("token", ""), "secret", user.getString("sercet", ""));
        driver("record", "id", seat.getJSONObject("data").getString("id"), "status", "2");
        assertTrue(ServerRule.waitFor(() -> dialogWith(R.id.alertTitle) != null));   // "司机已接单", view it?
        ((AlertDialog) dialogWith(R.id.alertTitle)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(ExecutionTraverActivity.class.getName(), ServerRule.nextScreen(a).getComponent().getClassName());
    }

    @Test
    public void aReservationShowsItsAcceptanceAndAnOrderInProgressComesBackOnStart() {
        NewMainActivity a = openMain();
        connectPush();
        a.findViewById(R.id.rb_reservation).performClick();   // tomorrow, as the picker gives it
        // The time is set on the params in the server's format, a day ahead.
        a.viewModel.getOrderParams().setSetOutTime(DateTime.now().plusDays(1).toString("yyyy-MM-dd HH:mm:ss"));
        callAndAccept(a);
        assertTrue(ServerRule.waitFor(() -> dialogWith(R.id.tv_reservation_order_tips) != null));
        Dialog notice = dialogWith(R.id.tv_reservation_order_tips);
        assertEquals("郑师傅已收到您的预约订单，可在我的预约行程中查看，届时请与司机联系。谢谢！",
                text(notice.getWindow().getDecorView(), R.id.tv_reservation_order_tips));
        // An accepted reservation shows a notice and leaves the screen at step 0 rather than
        // following the driver.
        assertEquals(0, a.mainWidget.getStep());
        notice.findViewById(R.id.btn_confirm).performClick();
        a.findViewById(R.id.rb_now).performClick();
        chooseDestination(a);
        aMomentLater();
        a.findViewById(R.id.btn_confirm).performClick();   // an immediate order: the same dialog shows the waiting layout again
        assertTrue(ServerRule.waitFor(() -> notice.isShowing() && notice.findViewById(R.id.tv_add_amount) != null));
        // The screen and its push service are closed and a fresh screen opened. Its startup check
        // finds the immediate order still waiting and restores step 3 with the waiting dialog.
        screen.pause().stop().destroy();
        push.destroy();
        NewMainActivity b = openMain();
        assertTrue(ServerRule.waitFor(() -> b.mainWidget.getStep() == 3 && dialogWith(R.id.tv_add_amount) != null));   // checkInOrder
    }

    @Test
    public void theBusNoLongerReachesAScreenClosedMidOrder() {
        NewMainActivity a = openMain();
        connectPush();
        JSONObject first = callAndAccept(a);
        assertTrue(ServerRule.waitFor(() -> a.mainWidget.getStep() == 5));
        // The first screen's widget, panel and fare text are kept, so after that screen is
        // destroyed the test can show the second screen's events never reach it.
        MainWidget old = a.mainWidget;
        View oldPanel = (View) a.findViewById(R.id.rl_detail).getParent();
        String oldFare = text(a, R.id.tv_daiJia_amount);
        driver("finish", "orderId", first.getString("id"));
        ServerRule.nextScreen(a);   // the coupons: the screen is closed before one is chosen
        screen.pause().stop().destroy();
        push.destroy();
        NewMainActivity b = openMain();
        connectPush();
        Activity coupons = ServerRule.open(ServerRule.nextScreen(b));   // the order to pay comes back
        row(listOf(coupons.getWindow().getDecorView()), 1).performClick();
        assertTrue(ServerRule.waitFor(() -> dialogWith(R.id.ly_pay_yu) != null));
        // Exactly one payment dialog is showing, so the destroyed screen opened none of its own.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.ly_pay_yu) != null).count());
        dialogWith(R.id.ly_pay_yu).findViewById(R.id.ly_pay_yu).performClick();
        assertTrue(ServerRule.waitFor(() -> first.getIntValue("status") == 5));
        assertEquals(NewMyEvaluateActivity.class.getName(), ServerRule.nextScreen(b).getComponent().getClassName());
        PoiItem station = new PoiItem("B0FFF00002", new LatLonPoint(31.882862, 117.309766), "合肥站", "瑶海区站前路1号");
        station.setAdCode("340102");
        EventBus.getDefault().post(new ChoosePositionEvent(1, station));   // another route, another fare
        assertTrue(ServerRule.waitFor(() -> b.findViewById(R.id.btn_confirm).getVisibility() == View.VISIBLE));
        // A different route prices differently, so the new screen's fare text changes.
        assertNotEquals(oldFare, text(b, R.id.tv_daiJia_amount));
        aMomentLater();
        b.findViewById(R.id.btn_confirm).performClick();
        assertTrue(ServerRule.waitFor(() -> dialogWith(R.id.tv_add_amount) != null));
        driver("accept", "orderId", state().lastOrder("13800138000").getString("id"));
        assertTrue(ServerRule.waitFor(() -> b.mainWidget.getStep() == 5));
        b.findViewById(R.id.tv_order_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(ServerRule.waitFor(() -> b.mainWidget.getStep() == 0));
        // The first screen keeps its old fare, its widget stays at step 5 and its panel stays
        // visible, so none of the second screen's updates reached it.
        assertEquals(oldFare, text(a, R.id.tv_daiJia_amount));
        assertEquals(5, old.getStep());
        assertEquals(View.VISIBLE, oldPanel.getVisibility());
    }

    /** The first list on a screen. */
    private static RecyclerView listOf(View v) {
        // A depth-first search that returns the first RecyclerView, the view itself included, or
        // null when there is none.
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = listOf(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    @Test
    public void onArrivalACouponIsChosenTheBalancePaysAndTheRatingOpens() {
        NewMainActivity a = openMain();
        connectPush();
        JSONObject order = callAndAccept(a);
        assertTrue(ServerRule.waitFor(() -> a.mainWidget.getStep() == 5));
        driver("finish", "orderId", order.getString("id"));
        Activity coupons = ServerRule.open(ServerRule.nextScreen(a));
        RecyclerView list = listOf(coupons.getWindow().getDecorView());
        assertEquals(2, list.getAdapter().getItemCount());   // the member's coupons still valid
        row(list, 1).performClick();   // the 10 yuan coupon
        assertTrue(ServerRule.waitFor(() -> dialogWith(R.id.ly_pay_yu) != null));
        // The coupon takes 10 off, so a realPay of 30 would leave 20 due; the dialog shows that
        // amount and the balance pays it.
        double due = order.getDoubleValue("realPay") - 10;
        assertEquals("待付金额：￥" + due, text(dialogWith(R.id.ly_pay_yu).getWindow().getDecorView(), R.id.tv_pay_info));
        dialogWith(R.id.ly_pay_yu).findViewById(R.id.ly_pay_yu).performClick();
        assertTrue(ServerRule.waitFor(() -> order.getIntValue("status") == 5));
        // The balance started at 100, so it drops by exactly the amount due.
        assertEquals(100 - due, state().member("13800138000").getDoubleValue("balance"), 0.001);
        // The coupon at index 1, the one chosen, is marked used, and the app has reported the
        // order's status change to the server.
        assertTrue(state().coupons.get(1).getBooleanValue("used"));
        assertTrue(ServerRule.waitFor(() -> state().requests.contains("api/modifyOrderStatus {orderId=" + order.getString("id") + "}")));
        // The rating screen receives the paid order's id inside its bundle extra.
        MyEvaluateInfo rated = (MyEvaluateInfo) ServerRule.nextScreen(a).getBundleExtra("bundle").getSerializable("myEvaluateInfo");
        assertEquals(order.getIntValue("id"), rated.getOrderId());
    }

    @Test
    public void alipayAndWeChatStayUnpaidWithTheirMessageAndSomeoneElsePaysOnConfirmation() {
        NewMainActivity a = openMain();
        connectPush();
        JSONObject first = callAndAccept(a);
        assertTrue(ServerRule.waitFor(() -> a.mainWidget.getStep() == 5));
        driver("finish", "orderId", first.getString("id"), "payChannel", "2");   // paid by someone else
        // When someone else has paid, the app shows the paid amount, and confirming finishes the
        // order and opens the rating screen.
        assertTrue(ServerRule.waitFor(() -> dialogWith(R.id.tv_realPay) != null));
        assertEquals(first.getDoubleValue("realPay") + " 元", text(dialogWith(R.id.tv_realPay).getWindow().getDecorView(), R.id.tv_realPay));
        dialogWith(R.id.tv_realPay).findViewById(R.id.btn_confirm).performClick();
        assertTrue(ServerRule.waitFor(() -> first.getIntValue("status") == 5));
        assertEquals(NewMyEvaluateActivity.class.getName(), ServerRule.nextScreen(a).getComponent().getClassName());

        state().coupons = null;   // the coupon lookup fails on the server
        JSONObject second = callAndAccept(a);
        assertTrue(ServerRule.waitFor(() -> a.mainWidget.getStep() == 5));
        driver("finish", "orderId", second.getString("id"));
        // Even with the coupon lookup failing, the payment choices still open.
        assertTrue(ServerRule.waitFor(() -> dialogWith(R.id.ly_pay_ali) != null));
        dialogWith(R.id.ly_pay_ali).findViewById(R.id.ly_pay_ali).performClick();
        // Each third-party channel ends in its own snackbar message, and the order stays at status
        // 4.
        assertTrue(ServerRule.waitFor(() -> snacks(a).contains("支付已取消")));
        dialogWith(R.id.ly_pay_wx).findViewById(R.id.ly_pay_wx).performClick();
        assertTrue(ServerRule.waitFor(() -> snacks(a).contains("微信支付失败")));
        assertEquals(4, second.getIntValue("status"));   // still to pay
    }
}
