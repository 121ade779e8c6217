/*
 * Checks the recharge screen against the server. A typed 25 is refused because it is not a
 * multiple of 10. A preset amount and a typed 30, each paid through a different method, create
 * pending recharge orders, and the payment error shown afterwards leaves the balance unchanged on
 * the server and on screen. It also checks that any receiver for the WeChat payment-result action
 * is registered as not exported.
 */
package com.quaralix.axcx.menuActivity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaralix.axcx.R;
import com.quaralix.axcx.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void rechargeCreatesTheOrderAndTheUnpaidAnswerLeavesTheBalance() {
        ServerRule.login();
        MyAccountActivity a = ServerRule.open(new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class));
        TextView balance = a.findViewById(R.id.tv_myBalance);
        assertTrue(ServerRule.waitFor(() -> "100.0 元".equals(balance.getText().toString())));
        ((EditText) a.findViewById(R.id.edt_sum)).setText("25");
        a.findViewById(R.id.btn_pay_commit).performClick();
        assertEquals("输入金额必须是10的倍数", ShadowToast.getTextOfLatestToast());

        List<JSONObject> payments = server.server.state().payments;
        // btn_sum_1 picks the preset amount that the server later records as 100.0.
        a.findViewById(R.id.btn_sum_1).performClick();
        a.findViewById(R.id.ly_pay_ali).performClick();
        a.findViewById(R.id.btn_pay_commit).performClick();
        // Each commit first shows a confirmation dialog, and its confirm button is what sends the
        // order.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(ServerRule.waitFor(() -> payments.size() == 1));
        ((EditText) a.findViewById(R.id.edt_sum)).setText("30");
        a.findViewById(R.id.ly_pay_wx).performClick();
        a.findViewById(R.id.btn_pay_commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The error alert is awaited so that the second order has been recorded and answered
        // before the checks below.
        assertTrue(ServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));

        // Both orders are listed in the order they were placed, each still pending.
        assertEquals("[recharge 1 100.0 pending, recharge 4 30.0 pending]", payments.stream()
                .map(p -> p.getString("kind") + " " + p.get("channel") + " " + p.get("amount") + " " + p.get("state")).collect(Collectors.toList()).toString());
        assertEquals("支付错误！", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
        // Pending orders leave the balance at 100.0, both in the server record and on screen.
        assertEquals(100.0, server.server.state().member("13800138000").getDoubleValue("balance"), 0);
        assertEquals("100.0 元", balance.getText().toString());
        // Every receiver listening for the WeChat result action must carry RECEIVER_NOT_EXPORTED;
        // if none is registered, the loop checks nothing.
        for (ShadowApplication.Wrapper r : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (r.intentFilter.hasAction("com.quaralix.axcx.WXPAY_RESULT_ACTION"))   // other apps can't send it payment results
                assertEquals(Context.RECEIVER_NOT_EXPORTED, r.flags & Context.RECEIVER_NOT_EXPORTED);
    }
}
