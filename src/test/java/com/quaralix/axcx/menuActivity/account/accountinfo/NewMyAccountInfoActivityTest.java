/*
 * Checks the account-log list opened from the recharge screen's history link. It must show only
 * the seed member's entries, highest id first, ten per page, and load the rest when scrolled to
 * the end. Thirteen entries are seeded straight into the server state, with amount, number and
 * remark varied so that order, filtering and the empty-remark case can be read off the rows.
 */
package com.quaralix.axcx.menuActivity.account.accountinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaralix.axcx.R;
import com.quaralix.axcx.menuActivity.account.MyAccountActivity;
import com.quaralix.axcx.testutil.ServerRule;
import com.quaralix.axcx.testutil.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewMyAccountInfoActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void listsTheMembersEntriesTenAPageAndMoreOnScroll() {
        ServerRule.login();
        for (int i = 1; i <= 13; i++)   // twelve of the seed member's, one of another member's
            server.server.state().accountLog.add(new JSONObject().fluentPut("id", i).fluentPut("member", i == 13 ? 2 : 1)
                    .fluentPut("amount", -i).fluentPut("no", "D" + i).fluentPut("remark", i == 1 ? "" : "订单支付")
                    .fluentPut("create_time", "2024-05-01 10:00:00"));
        // The recharge screen is built directly with Robolectric; only its history link is used,
        // to get the next intent.
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        account.findViewById(R.id.tv_tixian_history).performClick();
        NewMyAccountInfoActivity a = ServerRule.open(ServerRule.nextScreen(account));
        RecyclerView list = Views.first(a.findViewById(R.id.content_base), RecyclerView.class);
        assertTrue(ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 10));
        // D12 leads because it has the highest id among the member's own entries; the other
        // member's D13 is excluded.
        assertEquals("流水号: D12", ((TextView) list.getChildAt(0).findViewById(R.id.tv_no)).getText().toString());
        list.scrollBy(0, 100000);
        // The second page adds the remaining two of the twelve entries the member owns, so the
        // count stops at 12, not 13.
        assertTrue(ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 12));
        list.scrollBy(0, 100000);
        // The last row is entry 1, whose empty remark is shown as 无.
        assertEquals("备注： 无", ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_remark)).getText().toString());
    }
}
