/*
 * Checks redeeming exchange codes. exchange types a code, taps confirm and returns the resulting
 * toast, and coupons counts the seed member's exchange-code coupons in the server state. One test
 * walks through an empty code, a valid code, the same code again and an unknown code, checking
 * that the coupon is added only once.
 */
package com.quaralix.axcx.menuActivity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.quaralix.axcx.R;
import com.quaralix.axcx.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyExchangeCodeActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    MyExchangeCodeActivity a;

    String exchange(String code) {
        // Clearing the toast first makes the wait below see only this attempt's toast, not the one
        // left by the previous call.
        ShadowToast.reset();
        ((EditText) a.findViewById(R.id.edt_exchange)).setText(code);
        a.findViewById(R.id.btn_confirm).performClick();
        // The wait's result is ignored; if no toast appears in time, null is returned and the
        // caller's assertion fails.
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    long coupons() {
        // Member 1 is the seed member, and only coupons titled 兑换码优惠券 are counted, so other seeded
        // coupons don't affect the count.
        return server.server.state().coupons.stream().filter(c -> c.getIntValue("member") == 1 && "兑换码优惠券".equals(c.getString("title"))).count();
    }

    @Test
    public void aValidCodeAddsItsCouponOnce() {
        ServerRule.login();
        a = ServerRule.open(new Intent(RuntimeEnvironment.getApplication(), MyExchangeCodeActivity.class));
        assertEquals("请先输入兑换码", exchange(""));
        assertEquals("兑换成功，获得8.00元优惠券", exchange("RIDE2024"));
        assertEquals(1, coupons());
        // A second redemption of the same code is refused and adds no coupon.
        assertEquals("您已兑换过该兑换码", exchange("RIDE2024"));
        assertEquals("兑换码不存在", exchange("NOSUCHCODE"));
        assertEquals(1, coupons());
    }
}
