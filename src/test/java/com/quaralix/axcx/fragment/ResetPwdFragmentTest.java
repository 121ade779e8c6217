/*
 * Resets a seed member's password through the forgot-password form on the login screen, then logs
 * in twice. The old password is refused, and the new one opens the main screen. The SMS code is
 * read from the test server once it has recorded one for the number.
 */
package com.quaralix.axcx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.quaralix.axcx.LoginActivity;
import com.quaralix.axcx.R;
import com.quaralix.axcx.main.NewMainActivity;
import com.quaralix.axcx.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResetPwdFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aResetPasswordLogsInAndTheOldOneNoLonger() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_forget_pwd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RegisterFragmentTest.fill(login, R.id.edt_reset_phone, "13800138000");
        login.findViewById(R.id.btn_reset_code).performClick();
        // The code request is asynchronous, so the test waits until the server holds a code before
        // reading it.
        assertTrue(ServerRule.waitFor(() -> server.server.state().smsCodes.containsKey("13800138000")));
        RegisterFragmentTest.fill(login, R.id.edt_reset_code, server.server.state().smsCodes.get("13800138000"));
        RegisterFragmentTest.fill(login, R.id.edt_reset_new_pwd, "xyz98765");
        RegisterFragmentTest.fill(login, R.id.edt_reset_re_pwd, "xyz98765");
        assertEquals("密码重置成功，请用新密码登录", RegisterFragmentTest.toastAfter(login, R.id.btn_reset_confirm));
        // After the success toast the reset form's container is hidden, which uncovers the login
        // form used below.
        assertTrue(ServerRule.waitFor(() -> login.findViewById(R.id.login_fragment_container).getVisibility() == View.GONE));

        RegisterFragmentTest.fill(login, R.id.edt_login_phone, "13800138000");
        RegisterFragmentTest.fill(login, R.id.edt_login_pwd, "abc12345");
        assertEquals("登陆出错,账号或密码错误", RegisterFragmentTest.toastAfter(login, R.id.btn_login));
        RegisterFragmentTest.fill(login, R.id.edt_login_pwd, "xyz98765");
        // This click is not made through toastAfter, because success shows as the started main
        // screen rather than as a toast.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(NewMainActivity.class.getName(), ServerRule.nextScreen(login).getComponent().getClassName());
    }
}
