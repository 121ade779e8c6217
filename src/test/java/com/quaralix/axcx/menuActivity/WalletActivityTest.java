/*
 * Checks the wallet screen opened from the drawer. Once the member record is loaded, it shows the
 * balance and the number of valid coupons, each of its five rows starts its own screen, and the
 * payment-method screen marks Alipay as the default. openWallet waits for the client field before
 * returning, so callers can read member-based views. It does not log in, so each test logs in
 * first.
 */
package com.quaralix.axcx.menuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.menuActivity.account.MyAccountActivity;
import com.quaralix.axcx.menuActivity.coupon.showcoupon.NewShowCouponActivity;
import com.quaralix.axcx.menuActivity.invoice.NewInvoiceActivity;
import com.quaralix.axcx.menuActivity.tixian.NewTiXianActivity;
import com.quaralix.axcx.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The drawer's 钱包 opens the wallet with the "bundle" extra (no location fix yet); it then loads the member record. */
    public static WalletActivity openWallet() {
        WalletActivity a = ServerRule.open(new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class).putExtra("bundle", new Bundle()));
        // client being set marks the member record as loaded, so views filled from it can be read
        // after this returns.
        assertTrue(ServerRule.waitFor(() -> a.client != null));
        return a;
    }

    @Test
    public void showsBalanceAndCouponsAndEachRowOpensItsScreen() {
        ServerRule.login();
        WalletActivity a = openWallet();
        TextView sum = a.findViewById(R.id.tv_sum), coupons = a.findViewById(R.id.tv_coupon);
        // Both texts are checked in one poll because they may fill in at different moments.
        assertTrue(ServerRule.waitFor(() -> "100.0 元".equals(sum.getText().toString()) && "2张".equals(coupons.getText().toString())));
        // rows and screens are parallel arrays: the row at index i must start the class at the
        // same index, so the two must be edited together.
        int[] rows = {R.id.rl_pay, R.id.rl_sum, R.id.rl_tixian, R.id.rl_coupon, R.id.rl_invoice};
        Class<?>[] screens = {PaymentActivity.class, MyAccountActivity.class, NewTiXianActivity.class, NewShowCouponActivity.class, NewInvoiceActivity.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            // Each click is checked through the intent it started, without launching the target
            // screen.
            assertEquals(screens[i].getName(), ServerRule.nextScreen(a).getComponent().getClassName());
        }
    }

    @Test
    public void paymentMethodsShowAlipayAsTheDefault() {
        ServerRule.login();
        WalletActivity a = openWallet();
        a.findViewById(R.id.rl_pay).performClick();
        PaymentActivity p = ServerRule.open(ServerRule.nextScreen(a));
        assertEquals("支付宝（默认）", ((TextView) p.findViewById(R.id.tv_default_ali)).getText().toString());
    }
}
