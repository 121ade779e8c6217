/*
 * Robolectric test of the order menu: it puts orders of several service types, statuses and dates
 * straight into the in-JVM backend, then checks that the history screen lists only finished orders
 * by tab and by month, and that the reservation screen lists the future trip. The trip helper
 * builds each order; orderNo and cell read one row of the tab whose fragment carries a given
 * "serviceType" argument. Login and seeding must come before any screen opens, because the screens
 * fetch their lists as they start.
 */
package com.quaralix.axcx.menuActivity.historyorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaralix.axcx.R;
import com.quaralix.axcx.menuActivity.MyReservationOrderActivity;
import com.quaralix.axcx.testutil.ServerRule;
import com.quaralix.axcx.testutil.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewOrderListActivityTest {

    /**
     * ServerRule starts the shared backend and resets it before each test, so the orders added
     * below stay within this test.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Appends one order-shaped object to the given backend list; id 7 shows as order number "D7".
     * Every trip belongs to member 1 and has paid 40 and a distance of 12; setOut is empty except
     * for reservations.
     */
    static void trip(List<JSONObject> into, int id, int type, int status, String created, String setOut) {
        into.add(new JSONObject().fluentPut("id", id).fluentPut("no", "D" + id).fluentPut("member", 1).fluentPut("type", type)
                .fluentPut("status", status).fluentPut("create_time", created).fluentPut("setOutTime", setOut).fluentPut("paid", 40)
                .fluentPut("reservationAddress", "天鹅湖").fluentPut("destination", "合肥南站").fluentPut("distance", 12));
    }

    /** The order number on a row of the tab that lists the given service type, or null. */
    static String orderNo(NewHistoryOrderActivity a, int serviceType, int row) {
        // Same lookup as cell, reading the order-number view of the row.
        return cell(a, serviceType, row, R.id.tv_orderNo);
    }

    /** The text of a view on a row of the tab that lists the given service type, or null. */
    static String cell(NewHistoryOrderActivity a, int serviceType, int row, int id) {
        // Each tab fragment carries its service type as the "serviceType" argument, and the first
        // fragment that matches is used.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.getArguments().getInt("serviceType") == serviceType) {
                // The list has no id, so it is found depth first in the fragment's view tree.
                RecyclerView list = Views.first(f.getView(), RecyclerView.class);
                // Counts laid-out child views, not adapter items, so asking for row 1 of a one-row
                // list gives null; assertions use that to show a row is absent.
                return list.getChildCount() <= row ? null : ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
            }
        // No fragment for that service type has been created yet.
        return null;
    }

    @Test
    public void listsFinishedOrdersByTabAndTimeAndTheReservedOnes() {
        // Logs in first so that every request the screens send carries a valid token.
        ServerRule.login();
        // "now" is today at 08:00; "lastMonth" is the 1st of the month before at 08:00, so on the
        // 15th of a month it falls about six weeks back.
        String now = LocalDate.now() + " 08:00:00", lastMonth = LocalDate.now().withDayOfMonth(1).minusMonths(1) + " 08:00:00";
        // The live order list of the backend; changes here are what the screens fetch.
        List<JSONObject> orders = server.server.state().orders;
        // Type 2, status 5, created today: the only row expected in this month's first tab.
        trip(orders, 1, 2, 5, now, "");
        // Same type, status 9, created last month: shown only once the previous month is chosen.
        trip(orders, 2, 2, 9, lastMonth, "");
        trip(orders, 3, 2, 2, now, "");   // under way: not history
        trip(orders, 4, 4, 1, now, LocalDate.now().plusDays(1) + " 09:00:00");   // reserved for tomorrow
        // Type 5 goes in the backend's records list and type 6 in its bookings list, not in
        // orders.
        trip(server.server.state().records, 5, 5, 5, now, "");
        trip(server.server.state().bookings, 6, 6, 9, now, "");
        // Both tabs must then format 120 from "amount" as "120.00 ￥".
        for (JSONObject t : new JSONObject[]{server.server.state().records.get(0), server.server.state().bookings.get(0)})
            t.fluentRemove("paid").put("amount", 120);   // a seat or a booking holds what it cost, never "paid"
        // Opens the menu straight from an intent; ServerRule.open builds and sets up the class
        // that the intent names.
        NewOrderListActivity menu = ServerRule.open(new Intent(RuntimeEnvironment.getApplication(), NewOrderListActivity.class));

        menu.findViewById(R.id.ly_history).performClick();
        // nextScreen waits for the click to start an activity and returns its intent, which open
        // then starts.
        NewHistoryOrderActivity a = ServerRule.open(ServerRule.nextScreen(menu));
        // Polls the main looper until the asynchronous fetch fills the type-2 tab with D1 at row
        // 0.
        assertTrue(ServerRule.waitFor(() -> "订单号：D1".equals(orderNo(a, 2, 0))));
        // D2 is from last month, D3 is still under way and D4 is type 4, so D1 is the only row.
        assertEquals(null, orderNo(a, 2, 1));
        // The balance comes from the seeded member, not from these orders.
        assertEquals("账户余额：100.0元", ((TextView) a.findViewById(R.id.btn_ye)).getText().toString());
        // Menu item id 3 reloads the list for the previous month, which brings D2 into row 0.
        a.toolbar.getMenu().performIdentifierAction(3, 0);   // 上月
        assertTrue(ServerRule.waitFor(() -> "订单号：D2".equals(orderNo(a, 2, 0))));
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The second tab is the type-5 list, filled from the records list.
        assertTrue(ServerRule.waitFor(() -> "订单号：D5".equals(orderNo(a, 5, 0))));
        assertEquals("120.00 ￥", cell(a, 5, 0, R.id.tv_real_pay));
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // The third tab is the type-6 list, filled from the bookings list.
        assertTrue(ServerRule.waitFor(() -> "订单号：D6".equals(orderNo(a, 6, 0))));
        assertEquals("120.00 ￥", cell(a, 6, 0, R.id.tv_real_pay));

        // The menu started the history screen earlier, so its next started intent is now the
        // reservation screen.
        menu.findViewById(R.id.ly_reservation).performClick();
        MyReservationOrderActivity r = ServerRule.open(ServerRule.nextScreen(menu));
        RecyclerView reserved = r.findViewById(R.id.rv_reservation_order);
        // Only D4 has a set-out time in the future, so exactly one row is expected.
        assertTrue(ServerRule.waitFor(() -> reserved.getChildCount() == 1));
        assertEquals("订单号：D4", ((TextView) reserved.getChildAt(0).findViewById(R.id.tv_order_no)).getText().toString());
    }
}
