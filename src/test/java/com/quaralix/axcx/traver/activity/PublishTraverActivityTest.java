/*
 * Robolectric tests that open the publish screen from the trip list, fill it as a user would, and
 * then read back what the test backend behind ServerRule recorded. Static helpers, some shared
 * with the list tests, drive each input. tap waits for any snackbar to go before it clicks. time
 * and city turn NumberPicker wheels in the dialog last shown. place runs the ChoosePosition screen
 * and feeds its result back. The first test walks the whole path of a trip, and the second meets
 * each refusal in turn and then fills a parcel whose consignee comes from a fake contacts
 * provider.
 */
package com.quaralix.axcx.traver.activity;

import static com.quaralix.axcx.traver.activity.TraverActivityTest.count;
import static com.quaralix.axcx.traver.activity.TraverActivityTest.pick;
import static com.quaralix.axcx.traver.activity.TraverActivityTest.row;
import static com.quaralix.axcx.traver.activity.TraverActivityTest.says;
import static com.quaralix.axcx.traver.activity.TraverActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaralix.axcx.ChoosePosition;
import com.quaralix.axcx.R;
import com.quaralix.axcx.testutil.ServerRule;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishTraverActivityTest {

    /**
     * A fresh rule for each test; its server.state() holds the records a publish adds, read back
     * with records.get(0).
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** 发布 on the list screen's tab (0 市内 ... 2 寄货). */
    static PublishTraverActivity publishFrom(TraverActivity list, int tab) {
        ((TabLayout) list.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // The tab is selected before the click because the published kind follows it: tab 0 gives
        // recordType 1 in the first test, and tab 2 gives recordType 3 in the second.
        list.findViewById(R.id.btn_publish).performClick();
        // The Intent the list screen started is taken from it and launched, and the new activity
        // comes back typed as PublishTraverActivity.
        return ServerRule.open(ServerRule.nextScreen(list));
    }

    /**
     * Depth-first search of the view tree for a SnackbarLayout; the loop condition rechecks
     * instanceof, so a plain view ends the loop at once and returns false.
     */
    static boolean bar(View v) {
        if (v instanceof Snackbar.SnackbarLayout) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) if (bar(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    /** Waits until the last message has gone, as a user reading it would (a message queued behind another is held weakly). */
    static void quiet(Activity a) {
        // The result of waitFor is dropped, so a bar that outlasts the wait does not fail the test
        // here.
        ServerRule.waitFor(() -> !bar(a.getWindow().getDecorView()));
    }

    static void tap(Activity a, int view) {
        // Waiting first keeps says() from matching an old message. In the second test "全程约" is
        // expected twice, and the taps in between clear the first bar before the second one can
        // count.
        quiet(a);
        a.findViewById(view).performClick();
    }

    /** Turns a wheel of the dialog now shown, as a finger would. */
    static void turn(Dialog d, int wheel, int to) {
        NumberPicker picker = d.findViewById(wheel);
        // Read before setValue, because the listener is told both the old and the new value.
        int from = picker.getValue();
        picker.setValue(to);
        // NumberPicker.setValue does not call the value-change listener, so the listener the
        // screen set is fetched from the Robolectric shadow and called by hand, as a scroll would
        // call it.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, from, to);
    }

    /** A departure time on day 0 (today), 1 or 2, at the picker's suggested hour. */
    static void time(Activity p, int view, int day) {
        tap(p, view);
        Dialog d = ShadowDialog.getLatestDialog();
        // The day is set as the wheel's value, so 0, 1 and 2 must lie in its range; the hour
        // wheels keep what the picker shows.
        turn(d, R.id.datepicker, day);
        d.findViewById(R.id.tv_confirm).performClick();
    }

    static void city(Activity p, int view, String name) {
        // Clicked without waiting for a bar to go, unlike tap.
        p.findViewById(view).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The name's position among the displayed values is used as the picker value, so this
        // relies on the wheel starting at 0; a name that is not listed gives -1.
        turn(d, R.id.npCity, Arrays.asList(((NumberPicker) d.findViewById(R.id.npCity)).getDisplayedValues()).indexOf(name));
        d.findViewById(R.id.tvSure).performClick();
    }

    /** Picks a place on the ChoosePosition screen (searched for, or from the history it lists first) and hands it back. */
    static void place(Activity p, int view, String name, boolean search) {
        tap(p, view);
        // Kept so the chooser's result can be delivered against this same Intent below.
        Intent asked = ServerRule.nextScreen(p);
        ChoosePosition chooser = ServerRule.open(asked);
        RecyclerView places = chooser.findViewById(R.id.rv_choose_position);
        // Without search the row must already be listed, as 合肥南站 is in the second test after it
        // was picked once.
        if (search) ((EditText) chooser.findViewById(R.id.edt_choose_search)).setText(name);
        // A one-slot array, because the lambda may only capture effectively final locals; the
        // found index is written into it.
        int[] at = {-1};
        assertTrue(ServerRule.waitFor(() -> {
            // Every row is scanned on each poll and the last match wins; row() lays the list out
            // before each read.
            for (int i = 0; i < count(places); i++) if (shows(row(places, i), name)) at[0] = i;
            return at[0] >= 0;
        }));
        row(places, at[0]).findViewById(R.id.stl_position).performClick();
        // The chooser's result code and Intent go to the publish screen's onActivityResult as if
        // the chooser had finished; without this the screen never learns the place.
        shadowOf(p).receiveResult(asked, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    static String shown(Activity p, int view) {
        // Reads the text as currently shown; used both while waiting and in the final asserts.
        return ((TextView) p.findViewById(view)).getText().toString();
    }

    @Test
    public void aTripIsPublishedWithItsTimesPlacesFareSeatsAndTags() {
        ServerRule.login();
        TraverActivity list = TraverActivityTest.open();
        PublishTraverActivity p = publishFrom(list, 0);
        // Start on day 1 and end on day 2, so the end follows the start; the second test shows the
        // reverse refused.
        time(p, R.id.tv_startTime, 1);
        time(p, R.id.tv_endTime, 2);
        place(p, R.id.tv_start_address, "天鹅湖", true);
        place(p, R.id.tv_end_address, "合肥南站", true);
        // The route message is awaited once both places are set.
        assertTrue(says(p, "全程约"));
        // The fare is awaited until it ends in 元 before the per-seat fare is copied.
        assertTrue(ServerRule.waitFor(() -> shown(p, R.id.tv_amount).endsWith("元")));
        String seat = shown(p, R.id.tv_amount);
        p.findViewById(R.id.rb_baoChe).performClick();   // the whole car: its own fare
        assertTrue(ServerRule.waitFor(() -> !shown(p, R.id.tv_amount).equals(seat)));

        // At the lowest count, 1, a subtraction is refused.
        tap(p, R.id.btn_subpeople);
        assertTrue(says(p, "车辆选择不能小于1"));
        // Counts up from 1 to 2, 3 and 4 with no message expected, so there is no wait between
        // clicks.
        for (int i = 0; i < 3; i++) p.findViewById(R.id.btn_addpeople).performClick();
        // A fifth car would pass 4, so it is refused and the count stays at 4.
        tap(p, R.id.btn_addpeople);
        assertTrue(says(p, "车辆选择不能大于4"));
        assertEquals("4", shown(p, R.id.tv_peopleNum));

        p.findViewById(R.id.tv_note).performClick();
        Dialog tags = ShadowDialog.getLatestDialog();
        ViewGroup flow = tags.findViewById(R.id.id_flowlayout);
        // The six tags are awaited before they are clicked by position.
        assertTrue(ServerRule.waitFor(() -> flow.getChildCount() == 6));
        flow.getChildAt(4).performClick();
        flow.getChildAt(0).performClick();
        tags.findViewById(R.id.btn_confirm).performClick();
        // The two chosen tags are written back joined by a comma.
        assertEquals("有儿童,赶时间", shown(p, R.id.tv_note));

        tap(p, R.id.btn_publish);
        // Publishing finishes the screen, and the success message is then looked for on the list
        // screen underneath it.
        assertTrue(ServerRule.waitFor(p::isFinishing));
        assertTrue(says(list, "发布成功"));
        // The first record is this trip, since nothing else was published in this test.
        JSONObject trip = server.server.state().records.get(0);
        assertEquals(1, trip.getIntValue("recordType"));
        assertEquals(0, trip.getIntValue("pdFlag"));
        assertEquals(4, trip.getIntValue("people"));
        assertEquals("340100", trip.getString("sCityCode"));
        assertEquals("合肥南站", trip.getString("endAddress"));
        assertEquals("有儿童,赶时间", trip.getString("mess"));
        // After 包车 was chosen, the recorded amount must equal the whole-car fare still shown on
        // the finished screen: the text is stripped of 元, parsed, and compared within 0.001.
        assertEquals(Double.parseDouble(shown(p, R.id.tv_amount).replace("元", "").trim()), trip.getDoubleValue("amount"), 0.001);
    }

    /** The contacts app: one contact with two numbers. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The columns are whatever the screen asks for, and addRow needs exactly that many
            // values. A phone query must therefore ask for one column, and a contact query for
            // two, id then name; otherwise MatrixCursor throws IllegalArgumentException.
            MatrixCursor c = new MatrixCursor(columns);
            // Any path containing "phones" gets both numbers, whatever the where clause selects.
            if (uri.getPath().contains("phones")) {
                c.addRow(new Object[]{"139 5510 0101"});
                c.addRow(new Object[]{"138-0013-8999"});
            } else {
                c.addRow(new Object[]{"7", "李收货"});
            }
            return c;
        }
        /**
         * The other operations do nothing; only query is given data.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void refusedInputsGetTheirMessagesAndAParcelTakesItsConsigneeFromContacts() {
        ServerRule.login();
        TraverActivity list = TraverActivityTest.open();
        // Tab 2 is the parcel kind, recorded below as recordType 3.
        PublishTraverActivity p = publishFrom(list, 2);
        // With nothing filled in, the start time is the first thing refused.
        tap(p, R.id.btn_publish);
        assertTrue(says(p, "请确认出发时间"));
        time(p, R.id.tv_startTime, 2);
        // An end on day 1 after a start on day 2 is refused, and the end field is left empty.
        time(p, R.id.tv_endTime, 1);
        assertTrue(says(p, "结束时间不能先于开始时间"));
        assertEquals("", shown(p, R.id.tv_endTime));
        time(p, R.id.tv_endTime, 2);

        place(p, R.id.tv_start_address, "天鹅湖", true);
        place(p, R.id.tv_end_address, "合肥南站", true);
        assertTrue(says(p, "全程约"));
        city(p, R.id.tv_end_city, "芜湖市");   // another city: its old address goes
        assertEquals("", shown(p, R.id.tv_end_address));
        // The end address is now empty, so publishing is refused.
        tap(p, R.id.btn_publish);
        assertTrue(says(p, "地址不能为空"));
        // No search this time: 合肥南站 is found among the places the chooser already lists.
        place(p, R.id.tv_end_address, "合肥南站", false);
        assertTrue(says(p, "全程约"));

        // Times and places pass now, so the next refusal is the missing name.
        tap(p, R.id.btn_publish);
        assertTrue(says(p, "寄货人姓名不能为空"));
        p.findViewById(R.id.tv_contact).performClick();
        // Robolectric grants no runtime permissions by default, so the first tap only shows a
        // toast.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("请允许读取联系人的权限"));
        shadowOf(p.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registered under the contacts authority, so the screen's ContactsContract queries reach
        // the Contacts provider above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        p.findViewById(R.id.tv_contact).performClick();
        Intent contacts = ServerRule.nextScreen(p);
        // The contact picker is answered with contact 7, the id that Contacts returns.
        shadowOf(p).receiveResult(contacts, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        // The contact has two numbers, so a list dialog asks which one; entry 1 is
        // "138-0013-8999", which shows as 13800138999 with its dashes dropped.
        pick(1);
        assertEquals("李收货", shown(p, R.id.edt_consigneeName));
        assertEquals("13800138999", shown(p, R.id.edt_consigneePhone));
        ((EditText) p.findViewById(R.id.edt_note)).setText("易碎品");

        tap(p, R.id.btn_publish);
        assertTrue(ServerRule.waitFor(p::isFinishing));
        JSONObject parcel = server.server.state().records.get(0);
        assertEquals(3, parcel.getIntValue("recordType"));
        assertEquals("13800138999", parcel.getString("consigneePhone"));
        assertEquals("易碎品", parcel.getString("mess"));
        // Only a positive parcel fare is checked, not its value.
        assertTrue(parcel.getDoubleValue("jiHuoAmount") > 0);
    }
}
