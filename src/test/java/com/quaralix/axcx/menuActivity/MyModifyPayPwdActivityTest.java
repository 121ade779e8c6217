/*
 * Checks changing the payment password from settings. The screen is reached through
 * SettingActivityTest's openSettings and tap helpers. An ID number and the new password, typed
 * twice, are submitted, and the server must then hold the MD5 hash of the new password for the
 * seed member.
 */
package com.quaralix.axcx.menuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.quaralix.axcx.R;
import com.quaralix.axcx.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyModifyPayPwdActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void newPayPasswordIsSetWithTheIdNumber() {
        SettingActivity settings = SettingActivityTest.openSettings();
        MyModifyPayPwdActivity a = ServerRule.open(SettingActivityTest.tap(settings, R.id.btn_modifyPayPwd));
        ((EditText) a.findViewById(R.id.edt_id_card)).setText("340104199001011234");
        ((EditText) a.findViewById(R.id.edt_pay_pwd)).setText("654321");
        ((EditText) a.findViewById(R.id.edt_re_pay_pwd)).setText("654321");
        a.findViewById(R.id.btn_modify_pay_pwd).performClick();
        assertTrue(ServerRule.waitFor(a::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The server stores the password hashed with Backend.md5, so the expectation is hashed the
        // same way instead of being compared as plain text.
        assertEquals(Backend.md5("654321"), server.server.state().member("13800138000").getString("payPwd"));
    }
}
