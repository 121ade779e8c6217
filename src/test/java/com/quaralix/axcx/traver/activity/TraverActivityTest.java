/*
 * Robolectric tests of the trip list screen, plus the helpers that the publish tests import. open
 * posts a sticky location fix and builds the screen. list finds a page's RecyclerView by fragment
 * class and argument, searching child fragment managers too. row lays the list out so that view
 * holders exist, and text, count, shows, says and pick read rows, wait for messages and answer
 * list dialogs. The tests seed or read the backend in server.state(), covering paging five at a
 * time with scroll and pull-to-refresh, booking a seat on an offer, and booking a fixed line.
 */
package com.quaralix.axcx.traver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.quaralix.axcx.R;
import com.quaralix.axcx.testutil.ServerRule;
import com.quaralix.axcx.traver.fragment.ExecutionTraverPageFragment;
import com.quaralix.axcx.traver.fragment.TraverPageFragment;
import com.quaralix.axcx.traver.fragment.ZhuanXianFragment;
import com.quaralix.axcx.traver.fragment.ZhuanXianPageFragment;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class TraverActivityTest {

    /**
     * Each test gets its own backend; server.state() is where the tests seed offers and read
     * records and bookings.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** Opened as the main screen's 顺风车 tab does: the last fix (a district of Hefei) posted sticky first. */
    static TraverActivity open() {
        AMapLocation fix = new AMapLocation("gps");
        fix.setAdCode("340104");
        // Posted sticky before the activity is built, so a subscriber that registers during setup
        // still receives it.
        EventBus.getDefault().postSticky(fix);
        // setup() runs create, start and resume, so the pages exist by the time this returns.
        return Robolectric.buildActivity(TraverActivity.class).setup().get();
    }

    /** The list of the page of this class (in the pager, or nested in the 专线 page) whose first argument, if it has one, is arg. */
    static RecyclerView list(FragmentManager fm, Class<?> page, int arg) {
        for (Fragment f : fm.getFragments()) {
            Bundle args = f.getArguments();
            // A page with no arguments matches on class alone. Otherwise the value under the
            // bundle's first key is compared, which suits bundles with a single key; an empty
            // bundle makes next() throw.
            if (f.getClass() == page && (args == null || args.getInt(args.keySet().iterator().next()) == arg)) {
                // The fragment's root is its refresh layout, and the list is that layout's first
                // child; the first test casts the list's parent to SwipeRefreshLayout.
                return (RecyclerView) ((ViewGroup) f.getView()).getChildAt(0);
            }
            // Only added fragments are searched for children, which is how the lists nested in the
            // 专线 page are found.
            RecyclerView nested = f.isAdded() ? list(f.getChildFragmentManager(), page, arg) : null;
            if (nested != null) return nested;
        }
        // Returns null when no page matches.
        return null;
    }

    static View row(RecyclerView list, int row) {
        // Measured and laid out at a fixed 480 by 800 so that the list binds holders; without a
        // layout, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // A row outside the laid-out area may have no holder, and then this throws a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    static String text(RecyclerView list, int row, int id) {
        return ((TextView) row(list, row).findViewById(id)).getText().toString();
    }

    static int count(RecyclerView list) {
        // Returns the adapter's count, so rows not yet laid out are counted too.
        return list.getAdapter().getItemCount();
    }

    /** Whether a shown text (a snackbar's, a row's) holds this. */
    static boolean shows(View v, String text) {
        // Only text on screen counts: isShown is false when the view or any parent is hidden.
        // Matching is by substring.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Whether the screen comes to show this (e.g. in a snackbar). */
    static boolean says(Activity a, String text) {
        // Returns waitFor's result, so callers assert on it.
        return ServerRule.waitFor(() -> shows(a.getWindow().getDecorView(), text));
    }

    /** Picks an entry of the list dialog now shown (e.g. the people count). */
    static void pick(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
    }

    /** What the spinner calls when a finger pulls the list down and lets go (its end animation needs a drawn screen). */
    static void pull(SwipeRefreshLayout refresh) throws Exception {
        // mListener is a private field of the support library's SwipeRefreshLayout; it is read by
        // reflection so that onRefresh can be called without a drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Test
    public void tabsListTheirOffersFiveAPageMoreOnScrollAndPullToRefresh() throws Exception {
        Backend b = server.server.state();
        // Copies of the first offer, so they are listed in town, each with its own id, 100 to 105.
        for (int i = 0; i < 6; i++) {   // 7 offers in town: a full first page and a second one
            JSONObject o = (JSONObject) b.offers.get(0).clone();
            o.put("id", 100 + i);
            b.offers.add(o);
        }
        TraverActivity a = open();
        RecyclerView town = list(a.getSupportFragmentManager(), TraverPageFragment.class, 1);
        // The first page stops at 5 of the 7.
        assertTrue(ServerRule.waitFor(() -> count(town) == 5));
        assertTrue(text(town, 0, R.id.tv_driver).contains("王建国"));
        assertTrue(text(town, 0, R.id.tv_driver).contains("皖A"));
        assertEquals("合肥市", text(town, 0, R.id.tv_start_city));
        assertEquals("天鹅湖", text(town, 0, R.id.tv_start_address));
        assertEquals("合肥南站", text(town, 0, R.id.tv_end_address));
        assertTrue(text(town, 0, R.id.tv_time).contains("至"));
        assertTrue(text(town, 0, R.id.amount_pinChe).contains("15"));
        assertTrue(text(town, 0, R.id.amount_baoChe).contains("40"));

        // Scrolled far past the end so the list asks for the next page, which brings the count to
        // 7.
        town.scrollBy(0, 5000);
        assertTrue(ServerRule.waitFor(() -> count(town) == 7));

        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Tabs 0, 1 and 2 carry the page arguments 1, 2 and 3.
        RecyclerView intercity = list(a.getSupportFragmentManager(), TraverPageFragment.class, 2);
        assertTrue(ServerRule.waitFor(() -> count(intercity) == 2));
        assertEquals("芜湖市", text(intercity, 0, R.id.tv_end_city));

        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(2).select();
        RecyclerView parcels = list(a.getSupportFragmentManager(), TraverPageFragment.class, 3);
        assertTrue(ServerRule.waitFor(() -> count(parcels) == 1));
        assertTrue(text(parcels, 0, R.id.amount_jiHuo).contains("60"));
        assertEquals(View.GONE, row(parcels, 0).findViewById(R.id.ly_pinche).getVisibility());

        // The copies were appended at the end, so index 3 of the seeded offers is unchanged. Its
        // copy joins the parcel page, as the count going from 1 to 2 shows.
        JSONObject more = (JSONObject) b.offers.get(3).clone();
        more.put("id", 200);
        b.offers.add(more);
        // The list's parent is its refresh layout.
        pull((SwipeRefreshLayout) parcels.getParent());
        assertTrue(ServerRule.waitFor(() -> count(parcels) == 2));
    }

    @Test
    public void aSeatConfirmedOnAnOfferIsRecordedAndListedInTripsInProgress() {
        ServerRule.login();
        TraverActivity a = open();
        RecyclerView town = list(a.getSupportFragmentManager(), TraverPageFragment.class, 1);
        assertTrue(ServerRule.waitFor(() -> count(town) == 1));
        // Tapping the per-seat part of the row opens a dialog of people counts.
        row(town, 0).findViewById(R.id.ly_pinche).performClick();
        pick(1);   // 2人
        assertTrue(says(a, "预约成功"));
        // The new record points at offer 1 with 2 people.
        JSONObject seat = server.server.state().records.get(0);
        assertEquals(1, seat.getIntValue("offer"));
        assertEquals(2, seat.getIntValue("people"));
        // After the booking, the offer's seats in the backend read 2.
        assertEquals(2, server.server.state().offers.get(0).getIntValue("seats"));

        shadowOf(a).clickMenuItem(R.id.item_traver);
        // The menu item starts the trips screen, which is launched from the captured Intent.
        ExecutionTraverActivity trips = ServerRule.open(ServerRule.nextScreen(a));
        // The in-progress page is the one whose argument is 0.
        RecyclerView mine = list(trips.getSupportFragmentManager(), ExecutionTraverPageFragment.class, 0);
        assertTrue(ServerRule.waitFor(() -> count(mine) == 1));
        assertEquals("天鹅湖", text(mine, 0, R.id.tv_start_address));
    }

    @Test
    public void fixedLinesAreListedPerSubTabAndABookingIsRecorded() {
        ServerRule.login();
        TraverActivity a = open();
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(3).select();
        // The publish button is hidden on the fixed-line tab.
        assertEquals(View.GONE, a.findViewById(R.id.btn_publish).getVisibility());
        // Arguments 47 and 48 pick the two sub-tab pages and are used as they stand.
        RecyclerView intercity = list(a.getSupportFragmentManager(), ZhuanXianPageFragment.class, 47);
        assertTrue(ServerRule.waitFor(() -> count(intercity) == 2));
        assertEquals("芜湖市", text(intercity, 0, R.id.tv_end_city));
        assertTrue(text(intercity, 0, R.id.tv_time).contains("约2小时"));
        assertTrue(text(intercity, 0, R.id.tv_distance).contains("130"));
        assertTrue(text(intercity, 0, R.id.amount_pinChe).contains("70"));

        // The fixed-line fragment has its own tab layout under the same id, so the search starts
        // at that fragment's view to reach the inner one.
        View lines = a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ZhuanXianFragment).findFirst().get().getView();
        ((TabLayout) lines.findViewById(R.id.tab_layout)).getTabAt(1).select();   // 机场接机
        RecyclerView pickup = list(a.getSupportFragmentManager(), ZhuanXianPageFragment.class, 48);
        assertTrue(ServerRule.waitFor(() -> count(pickup) == 1));
        assertEquals("合肥新桥国际机场", text(pickup, 0, R.id.tv_start_address));
        row(pickup, 0).findViewById(R.id.ly_pinche).performClick();
        pick(2);   // 3人
        assertTrue(says(a, "预约成功"));
        JSONObject booking = server.server.state().bookings.get(0);
        assertEquals(2, booking.getIntValue("line"));
        assertEquals(3, booking.getIntValue("people"));
        assertEquals(3, server.server.state().lines.get(1).getIntValue("seats"));
    }
}
