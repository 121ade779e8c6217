/*
 * Runs a withdrawal end to end. It shows the balance, picks a bank from a list dialog, has an
 * amount above the balance rejected, then a wrong pay password, and finally submits with the right
 * one; it then checks the backend balance, that one withdrawal is stored, and the pending row on
 * the history screen. The helpers read the Snackbar message and press the withdraw button with an
 * optional pay password. Both the withdraw screen and the history screen are started from the same
 * hub activity.
 */
package com.quaralix.axcx.menuActivity.tixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.menuActivity.MyWithDrawActivity;
import com.quaralix.axcx.testutil.ServerRule;
import com.quaralix.axcx.testutil.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewTiXianActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Looks up the support library's Snackbar text view by its id; gives null while no Snackbar is
     * shown.
     */
    static String snackbar(Activity a) {
        TextView t = a.findViewById(R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    /** Taps the withdraw button (the same button answers again only after a second) and types the pay password. */
    static void withdraw(MyWithDrawActivity w, String payPwd) throws InterruptedException {
        // A real sleep on the test thread, not looper time, so the button's one-second guard
        // passes on the wall clock.
        Thread.sleep(1100);
        w.findViewById(R.id.btn_withdraw).performClick();
        // Null skips the password dialog, for input that is rejected before that dialog appears.
        if (payPwd == null) return;
        // Takes the dialog opened by the click as the pay-password dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_payPwd)).setText(payPwd);
        d.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void withdrawsToACardWithThePayPasswordAndListsIt() throws Exception {
        ServerRule.login();
        NewTiXianActivity t = ServerRule.open(new Intent(RuntimeEnvironment.getApplication(), NewTiXianActivity.class));
        t.findViewById(R.id.ly_withdraw).performClick();
        MyWithDrawActivity w = ServerRule.open(ServerRule.nextScreen(t));
        // The balance of 100.0 comes from the seeded member.
        assertTrue(ServerRule.waitFor(() -> "100.0 元".equals(((TextView) w.findViewById(R.id.tv_balance)).getText().toString())));
        w.findViewById(R.id.tv_bank).performClick();
        assertTrue(ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("中国工商银行", ((TextView) w.findViewById(R.id.tv_bank)).getText().toString());
        ((EditText) w.findViewById(R.id.edt_bank_no)).setText("6222021234567890123");
        ((EditText) w.findViewById(R.id.edt_kh_bank)).setText("合肥政务区支行");
        ((EditText) w.findViewById(R.id.edt_amount)).setText("150");
        // 150 exceeds the 100.0 balance, so the request is refused before any password is asked.
        withdraw(w, null);
        assertTrue(ServerRule.waitFor(() -> "提现金额不能大于余额".equals(snackbar(w))));
        ((EditText) w.findViewById(R.id.edt_amount)).setText("30");
        // A wrong pay password is rejected by the server, and the message shows in a Snackbar.
        withdraw(w, "000000");
        assertTrue(ServerRule.waitFor(() -> "支付密码错误".equals(snackbar(w))));
        withdraw(w, "123456");
        assertTrue(ServerRule.waitFor(w::isFinishing));
        assertEquals("提现申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        // 100 − 30 = 70; the two refused attempts left the balance untouched.
        assertEquals(70.0, server.server.state().member("13800138000").getDoubleValue("balance"), 0);
        // Only the accepted request created a withdrawal record.
        assertEquals(1, server.server.state().withdrawals.size());

        t.findViewById(R.id.ly_tixian_history).performClick();
        // The history screen is read as a plain Activity; its list is found under content_base.
        Activity h = ServerRule.open(ServerRule.nextScreen(t));
        RecyclerView list = Views.first(h.findViewById(R.id.content_base), RecyclerView.class);
        assertTrue(ServerRule.waitFor(() -> list.getChildCount() == 1));
        // Shows the 30 withdrawn, waiting for review.
        assertEquals("提现金额： ￥30.0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("待审核", ((TextView) list.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
    }
}
