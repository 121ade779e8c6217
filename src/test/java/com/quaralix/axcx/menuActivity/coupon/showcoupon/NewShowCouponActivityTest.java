/*
 * Checks the coupon list. After login it must show the seed member's two valid coupons, and the
 * second row's title, amount and end date must match the second coupon in the server state.
 */
package com.quaralix.axcx.menuActivity.coupon.showcoupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaralix.axcx.R;
import com.quaralix.axcx.testutil.ServerRule;
import com.quaralix.axcx.testutil.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewShowCouponActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void listsTheMembersCouponsWithAmountAndEndDate() {
        ServerRule.login();
        NewShowCouponActivity a = ServerRule.open(new Intent(RuntimeEnvironment.getApplication(), NewShowCouponActivity.class));
        RecyclerView list = Views.first(a.findViewById(R.id.content_base), RecyclerView.class);
        assertTrue(ServerRule.waitFor(() -> list.getChildCount() == 2));   // the seed member's two coupons still valid
        // Row 1 is compared with coupons.get(1), so the list order must match the order in which
        // the server seeds its coupons.
        JSONObject second = server.server.state().coupons.get(1);
        View row = list.getChildAt(1);
        assertEquals(second.getString("title"), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The amount is shown with the yuan sign, a space and one decimal place; the expected
        // value relies on the second seeded coupon being worth 10.
        assertEquals("￥ 10.0", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("有效期至" + second.getString("end_time"), ((TextView) row.findViewById(R.id.tv_endTime)).getText().toString());
    }
}
