/*
 * Tests the invoice screen that the wallet opens. The first test ticks one order on a first page
 * of five (out of six paid trips), then selects all, checks the running count and total and the
 * menu title, and submits through InvoiceInfoActivity; it checks the invoice the backend stores
 * and which orders it marks as invoiced. The second test checks that a pull-down refresh clears
 * the ticks and that select-all then counts all five once. The screen controller is kept in a
 * field so that the @After method can destroy it after each test.
 */
package com.quaralix.axcx.menuActivity.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaralix.axcx.R;
import com.quaralix.axcx.menuActivity.InvoiceInfoActivity;
import com.quaralix.axcx.menuActivity.WalletActivity;
import com.quaralix.axcx.menuActivity.WalletActivityTest;
import com.quaralix.axcx.testutil.ServerRule;
import com.quaralix.axcx.testutil.Views;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewInvoiceActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Controller of the invoice screen that open() built; it stays null in a test that never opens
     * one.
     */
    ActivityController<NewInvoiceActivity> screen;

    /** The wallet's 发票 row opens the invoice screen. */
    NewInvoiceActivity open(WalletActivity wallet) {
        // The click only records the intent; nextScreen fetches it and setup() runs create, start
        // and resume.
        wallet.findViewById(R.id.rl_invoice).performClick();
        screen = Robolectric.buildActivity(NewInvoiceActivity.class, ServerRule.nextScreen(wallet)).setup();
        return screen.get();
    }

    /** Closes the screen, so that its list no longer answers the select-all events of the next test. */
    @After
    public void close() {
        // Takes the lifecycle down in order, from pause through stop to destroy.
        if (screen != null) screen.pause().stop().destroy();
    }

    @Test
    public void invoicesTheTickedOrdersOfTheFirstPage() {
        ServerRule.login();
        List<JSONObject> orders = server.server.state().orders;
        // Day i of the same month, so D6 is the newest and D1 the oldest; D1 falls outside the
        // first page.
        for (int i = 1; i <= 6; i++)   // six paid trips: 11.5 ... 16.5 yuan
            orders.add(new JSONObject().fluentPut("id", i).fluentPut("no", "D" + i).fluentPut("member", 1).fluentPut("status", 5)
                    .fluentPut("paid", 10.5 + i).fluentPut("reservationAddress", "天鹅湖").fluentPut("destination", "合肥南站")
                    .fluentPut("create_time", "2024-05-0" + i + " 10:00:00").fluentPut("distance", 12));
        // Opens the wallet through WalletActivityTest's helper.
        WalletActivity wallet = WalletActivityTest.openWallet();
        NewInvoiceActivity a = open(wallet);
        // The list has no id and is found inside the invoice fragment container.
        RecyclerView list = Views.first(a.findViewById(R.id.frag_invoice), RecyclerView.class);
        TextView tip = a.findViewById(R.id.tv_tip);
        // Six orders exist but the first page holds five.
        assertTrue(ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 5));
        // Row 1 holds D5, which paid 10.5 + 5 = 15.5.
        list.getChildAt(1).performClick();   // D5
        assertEquals("已选中 1 个 共15.5元", tip.getText().toString());
        // Select-all adds the other four rows: 16.5 + 15.5 + 14.5 + 13.5 + 12.5 = 72.5, and the
        // same item's title switches to the deselect label.
        a.toolbar.getMenu().performIdentifierAction(R.id.item_invoice, 0);
        assertEquals("已选中 5 个 共72.5元", tip.getText().toString());
        assertEquals("全不选", a.toolbar.getMenu().findItem(R.id.item_invoice).getTitle().toString());

        // The next button carries the chosen total on to the invoice details screen.
        a.findViewById(R.id.btn_next).performClick();
        InvoiceInfoActivity info = ServerRule.open(ServerRule.nextScreen(a));
        assertEquals("72.5 元", ((TextView) info.findViewById(R.id.tv_invoice_amount)).getText().toString());
        // The addressee is already filled in on this screen; the test does not type it.
        assertEquals("张三", ((TextView) info.findViewById(R.id.edt_addressee)).getText().toString());
        ((EditText) info.findViewById(R.id.edt_invoice_header)).setText("示例科技有限公司");
        ((EditText) info.findViewById(R.id.edt_invoice_content)).setText("客运服务费");
        info.findViewById(R.id.btn_submit).performClick();
        // The screen finishes once the backend accepts the invoice.
        assertTrue(ServerRule.waitFor(info::isFinishing));
        JSONObject invoice = server.server.state().invoices.get(0);
        // Joins all the stored fields into one string so that a single assert compares them. The
        // ids come in tick order: D5 first, then the rest of the page in row order.
        assertEquals("[5, 6, 4, 3, 2] 72.5 示例科技有限公司 客运服务费 政务区天鹅湖路1号 张三 13800138000", invoice.get("orderIds") + " " + invoice.get("amount") + " "
                + invoice.get("invoiceHeader") + " " + invoice.get("content") + " " + invoice.get("postAddress") + " " + invoice.get("addressee") + " " + invoice.get("addresseePhone"));
        // Only D1, which was not on the page, stays uninvoiced.
        assertEquals(1, orders.stream().filter(o -> !o.getBooleanValue("invoiced")).count());
    }

    @Test
    public void aPulledDownListStartsUntickedAndAllCanBeTicked() throws Exception {
        ServerRule.login();
        // Sum of the five: 11.5 + 12.5 + 13.5 + 14.5 + 15.5 = 67.5.
        for (int i = 1; i <= 5; i++)   // five paid trips: 11.5 ... 15.5 yuan
            server.server.state().orders.add(new JSONObject().fluentPut("id", i).fluentPut("no", "D" + i).fluentPut("member", 1).fluentPut("status", 5)
                    .fluentPut("paid", 10.5 + i).fluentPut("create_time", "2024-05-0" + i + " 10:00:00").fluentPut("distance", 12));
        WalletActivity wallet = WalletActivityTest.openWallet();
        NewInvoiceActivity a = open(wallet);
        RecyclerView list = Views.first(a.findViewById(R.id.frag_invoice), RecyclerView.class);
        TextView tip = a.findViewById(R.id.tv_tip);
        assertTrue(ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 5));
        list.getChildAt(1).performClick();
        // The row's checkbox reflects the tap before the refresh.
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.chb)).isChecked());

        // SwipeRefreshLayout keeps its OnRefreshListener in the private field mListener; calling
        // onRefresh on it runs the same reload as a pull gesture, without any touch events.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");   // the user pulls the list down
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(Views.first(a.findViewById(R.id.frag_invoice), SwipeRefreshLayout.class))).onRefresh();
        // Waits for the reload to rebind row 1 unticked.
        assertTrue(ServerRule.waitFor(() -> !((CheckBox) list.getChildAt(1).findViewById(R.id.chb)).isChecked()));
        a.toolbar.getMenu().performIdentifierAction(R.id.item_invoice, 0);
        // The total is 67.5 and not 67.5 plus D2's 12.5 again, so the earlier tick was not carried
        // over the refresh.
        assertEquals("已选中 5 个 共67.5元", tip.getText().toString());
    }
}
