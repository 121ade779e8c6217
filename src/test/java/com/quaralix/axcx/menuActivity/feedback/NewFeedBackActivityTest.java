/*
 * Checks the feedback screen. The company phone number loaded from the server must be shown and
 * must dial when tapped. Typed feedback must be sent, confirmed in a Snackbar and stored in the
 * server's feedback list.
 */
package com.quaralix.axcx.menuActivity.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.testutil.ServerRule;
import com.quaralix.axcx.testutil.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewFeedBackActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void companyPhoneDialsAndFeedbackIsSent() {
        ServerRule.login();
        // CALL_PHONE is granted up front so that the tap can start the dial intent without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        NewFeedBackActivity a = ServerRule.open(new Intent(RuntimeEnvironment.getApplication(), NewFeedBackActivity.class));
        TextView phone = a.findViewById(R.id.tv_contact_phone);
        // The number is polled because it is filled in from the server's asynchronous reply.
        assertTrue(ServerRule.waitFor(() -> "4001234567".equals(phone.getText().toString())));
        phone.performClick();
        // The dial intent carries the number as a tel: URI.
        assertEquals("tel:4001234567", ServerRule.nextScreen(a).getData().toString());

        ((EditText) a.findViewById(R.id.edt_feedBack)).setText("司机很准时");
        a.findViewById(R.id.btn_feedBack).performClick();
        // The Snackbar is searched for in the window's view tree because it is not part of the
        // layout, and it is polled because it only appears after the server's reply.
        assertTrue(ServerRule.waitFor(() -> {
            Snackbar.SnackbarLayout bar = Views.first(a.getWindow().getDecorView(), Snackbar.SnackbarLayout.class);
            return bar != null && "反馈成功，感谢您的宝贵意见".equals(
                    ((TextView) bar.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        }));
        assertEquals("司机很准时", server.server.state().feedback.get(0).getString("content"));
    }
}
