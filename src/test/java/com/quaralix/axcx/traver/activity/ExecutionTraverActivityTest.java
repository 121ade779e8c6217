/*
 * Tests the screen of trips in progress, which has a rides tab and a lines tab. The backend is
 * prepared by calling its endpoints directly with the member's token and secret, and a driver
 * endpoint that moves a trip to status 2 stands in for a driver taking it. The first test checks
 * status labels, dialling the driver and cancelling on both tabs. The second rebinds used rows to
 * other trips and checks that the portrait, time, status, people and prices all follow the new
 * trip. The list, row, count, text, says and shows helpers come from TraverActivityTest.
 */
package com.quaralix.axcx.traver.activity;

import static com.quaralix.axcx.traver.activity.TraverActivityTest.count;
import static com.quaralix.axcx.traver.activity.TraverActivityTest.list;
import static com.quaralix.axcx.traver.activity.TraverActivityTest.row;
import static com.quaralix.axcx.traver.activity.TraverActivityTest.says;
import static com.quaralix.axcx.traver.activity.TraverActivityTest.shows;
import static com.quaralix.axcx.traver.activity.TraverActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.quaralix.axcx.R;
import com.quaralix.axcx.testutil.ServerRule;
import com.quaralix.axcx.traver.adapter.ExecutionZhuanXianListAdapter;
import com.quaralix.axcx.traver.bean.ExecutionZhuanXianBean;
import com.quaralix.axcx.traver.fragment.ExecutionTraverPageFragment;
import com.quaralix.axcx.traver.fragment.ExecutionZhuanXianPageFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class ExecutionTraverActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Taps the row's cancel button, then the positive button of the confirmation dialog.
     */
    static void confirmCancel(RecyclerView list, int row) {
        row(list, row).findViewById(R.id.tv_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void tripsInProgressAreListedDialledAndCancelledForRidesAndLines() {
        ServerRule.login();
        Backend b = server.server.state();
        JSONObject me = b.member("13800138000");
        // The member's token and secret, which the api calls require.
        String t = me.getString("token"), s = me.getString("secret");
        // Confirms peer rides on customer records 1 and 2 for one person each.
        b.call("api/order/confirmPeer", "token", t, "secret", s, "customerRecordId", "1", "type", "1", "people", "1");
        b.call("api/order/confirmPeer", "token", t, "secret", s, "customerRecordId", "2", "type", "1", "people", "1");
        b.call("driver/record", "id", b.records.get(1).getString("id"), "status", "2");   // its driver takes the second
        b.call("api/special/selectLineByPassages", "token", t, "secret", s, "id", "1", "type", "1", "people", "2");

        ExecutionTraverActivity a = Robolectric.buildActivity(ExecutionTraverActivity.class).setup().get();
        RecyclerView rides = list(a.getSupportFragmentManager(), ExecutionTraverPageFragment.class, 0);
        assertTrue(ServerRule.waitFor(() -> count(rides) == 2));
        // The taken ride is listed first and the untaken one second.
        assertEquals("已接单", text(rides, 0, R.id.tv_orderstatus));
        assertEquals("未接单", text(rides, 1, R.id.tv_orderstatus));

        row(rides, 0).findViewById(R.id.phone).performClick();
        // Tapping the phone starts a dial intent with the driver's number as a tel: URI.
        assertEquals("tel:13955100002", shadowOf(a).getNextStartedActivity().getDataString());

        confirmCancel(rides, 1);
        assertTrue(says(a, "取消成功"));
        // Cancelling row 1 set the first record to status 6, so row 1 is the untaken ride.
        assertEquals(6, b.records.get(0).getIntValue("status"));
        // A cancelled trip keeps its row but hides its cancel button.
        assertTrue(ServerRule.waitFor(() -> row(rides, 1).findViewById(R.id.tv_cancel).getVisibility() == View.INVISIBLE));

        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView lines = list(a.getSupportFragmentManager(), ExecutionZhuanXianPageFragment.class, 0);
        assertTrue(ServerRule.waitFor(() -> count(lines) == 1));
        assertEquals("合肥南站", text(lines, 0, R.id.tv_start_address));
        confirmCancel(lines, 0);
        // The cancel goes through the lines API and sets the booking to status 6.
        assertTrue(ServerRule.waitFor(() -> b.bookings.get(0).getIntValue("status") == 6));
        // The backend logs every request path; a cancel on the lines API must be among them.
        assertTrue(b.requests.stream().anyMatch(r -> r.startsWith("api/special/cancel")));
    }

    /** Glide's picture from the server (faded in, or from its memory cache), not the default one. */
    static boolean portrait(View row) {
        Drawable d = ((ImageView) row.findViewById(R.id.circle_head)).getDrawable();
        // The default head image is neither type.
        return d instanceof TransitionDrawable || d instanceof GlideDrawable;
    }

    @Test
    public void aRowBoundAgainForAnotherTripShowsThatTripsDriverTimeStatusPeopleAndPrices() {
        ServerRule.login();
        Backend b = server.server.state();
        JSONObject me = b.member("13800138000");
        String t = me.getString("token"), s = me.getString("secret");
        b.call("api/order/confirmPeer", "token", t, "secret", s, "customerRecordId", "1", "type", "1", "people", "1");
        b.call("api/order/confirmPeer", "token", t, "secret", s, "customerRecordId", "2", "type", "1", "people", "1");
        b.call("api/special/selectLineByPassages", "token", t, "secret", s, "id", "1", "type", "1", "people", "2");
        b.call("api/special/selectLineByPassages", "token", t, "secret", s, "id", "2", "type", "2", "people", "1");
        // Every ride and booking is taken, so each one has a driver and a status.
        for (JSONObject x : b.records) b.call("driver/record", "id", x.getString("id"), "status", "2");
        for (JSONObject x : b.bookings) b.call("driver/record", "id", x.getString("id"), "status", "2");
        b.drivers.get(0).remove("head_portrait");   // the first ride's driver has no portrait

        ExecutionTraverActivity a = Robolectric.buildActivity(ExecutionTraverActivity.class).setup().get();
        RecyclerView rides = list(a.getSupportFragmentManager(), ExecutionTraverPageFragment.class, 0);
        assertTrue(ServerRule.waitFor(() -> count(rides) == 2));
        View ride = row(rides, 0);
        // Row 0's driver has a portrait, so the image loads first.
        assertTrue(ServerRule.waitFor(() -> portrait(ride)));
        rides.getAdapter().onBindViewHolder(rides.getChildViewHolder(ride), 1);   // the row recycled for the first ride
        // The first ride's driver has no portrait, so the old picture must be replaced by the
        // default.
        assertFalse(portrait(ride));

        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView lines = list(a.getSupportFragmentManager(), ExecutionZhuanXianPageFragment.class, 0);
        assertTrue(ServerRule.waitFor(() -> count(lines) == 2));
        View line = row(lines, 0);   // the whole car on line 2
        assertTrue(ServerRule.waitFor(() -> portrait(line)));
        ExecutionZhuanXianListAdapter adapter = (ExecutionZhuanXianListAdapter) lines.getAdapter();
        RecyclerView.ViewHolder holder = lines.getChildViewHolder(line);
        // An empty bean with no status or driver must bind without failing.
        adapter.onBind(holder, 0, new ExecutionZhuanXianBean());   // no status yet
        // Status 7 with only a goods amount set.
        ExecutionZhuanXianBean parcel = new ExecutionZhuanXianBean();   // status 7, no driver, time, people or fare but goods
        parcel.setStatus(new BigDecimal(7));
        parcel.setJiHuoAmount("30");
        adapter.onBind(holder, 0, parcel);
        assertFalse(portrait(line));
        assertTrue(shows(line.findViewById(R.id.amount_jiHuo), "30"));
        // Binding back to real data must fill each field again after the sparse beans.
        adapter.onBindViewHolder(holder, 1);   // the seats on line 1
        assertTrue(shows(line.findViewById(R.id.tv_driver), "赵志强"));
        assertTrue(shows(line.findViewById(R.id.tv_time), "约2小时"));
        assertTrue(shows(line.findViewById(R.id.tv_orderstatus), "已接单"));
        assertTrue(shows(line.findViewById(R.id.tv_people), "2"));
        // The shared-seat price shown for the two seats.
        assertTrue(shows(line.findViewById(R.id.amount_pinChe), "140"));
        adapter.onBindViewHolder(holder, 0);
        // Position 0 is the whole-car booking, which shows the charter price instead.
        assertTrue(shows(line.findViewById(R.id.amount_baoChe), "150"));
    }
}
