package com.quaralix.axcx.traver.activity;

import static com.quaralix.axcx.traver.activity.TraverActivityTest.count;
import static com.quaralix.axcx.traver.activity.TraverActivityTest.list;
import static com.quaralix.axcx.traver.activity.TraverActivityTest.row;
import static com.quaralix.axcx.traver.activity.TraverActivityTest.says;
import static com.quaralix.axcx.traver.activity.TraverActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quaralix.axcx.R;
import com.quaralix.axcx.testutil.ServerRule;
import com.quaralix.axcx.traver.fragment.ExecutionTraverPageFragment;
import com.quaralix.axcx.traver.fragment.ExecutionZhuanXianPageFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class ExecutionTraverActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    static void confirmCancel(RecyclerView list, int row) {
        row(list, row).findViewById(R.id.tv_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void tripsInProgressAreListedDialledAndCancelledForRidesAndLines() {
        ServerRule.login();
        Backend b = server.server.state();
        JSONObject me = b.member("13800138000");
        String t = me.getString("token"), s = me.getString("secret");
        b.call("api/order/confirmPeer", "token", t, "secret", s, "customerRecordId", "1", "type", "1", "people", "1");
        b.call("api/order/confirmPeer", "token", t, "secret", s, "customerRecordId", "2", "type", "1", "people", "1");
        b.call("driver/record", "id", b.records.get(1).getString("id"), "status", "2");   // its driver takes the second
        b.call("api/special/selectLineByPassages", "token", t, "secret", s, "id", "1", "type", "1", "people", "2");

        ExecutionTraverActivity a = Robolectric.buildActivity(ExecutionTraverActivity.class).setup().get();
        RecyclerView rides = list(a.getSupportFragmentManager(), ExecutionTraverPageFragment.class, 0);
        assertTrue(ServerRule.waitFor(() -> count(rides) == 2));
        assertEquals("已接单", text(rides, 0, R.id.tv_orderstatus));
        assertEquals("未接单", text(rides, 1, R.id.tv_orderstatus));

        row(rides, 0).findViewById(R.id.phone).performClick();
        assertEquals("tel:13955100002", shadowOf(a).getNextStartedActivity().getDataString());

        confirmCancel(rides, 1);
        assertTrue(says(a, "取消成功"));
        assertEquals(6, b.records.get(0).getIntValue("status"));
        assertTrue(ServerRule.waitFor(() -> row(rides, 1).findViewById(R.id.tv_cancel).getVisibility() == View.INVISIBLE));

        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView lines = list(a.getSupportFragmentManager(), ExecutionZhuanXianPageFragment.class, 0);
        assertTrue(ServerRule.waitFor(() -> count(lines) == 1));
        assertEquals("合肥南站", text(lines, 0, R.id.tv_start_address));
        confirmCancel(lines, 0);
        assertTrue(ServerRule.waitFor(() -> b.bookings.get(0).getIntValue("status") == 6));
        assertTrue(b.requests.stream().anyMatch(r -> r.startsWith("api/special/cancel")));
    }
}
