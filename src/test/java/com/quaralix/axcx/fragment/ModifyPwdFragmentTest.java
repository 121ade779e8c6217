/*
 * Drives a password change from the settings screen against the test server. A wrong old password
 * is refused, and the right one succeeds. Afterwards the server's member record and the app's
 * stored copy both hold the MD5 of the new password. The form stays filled between attempts, so
 * only the old-password field is refilled.
 */
package com.quaralix.axcx.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.quaralix.axcx.R;
import com.quaralix.axcx.menuActivity.SettingActivity;
import com.quaralix.axcx.testutil.ServerRule;
import com.quaralix.axcx.utils.Md5Utils;
import com.quaralix.axcx.utils.security.CryptoHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theServerChecksTheOldPasswordBeforeTheChange() {
        ServerRule.login();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_modifyPwd).performClick();
        // The click opens the change form; idling the main looper lets it attach so its fields can
        // be found.
        shadowOf(Looper.getMainLooper()).idle();
        RegisterFragmentTest.fill(settings, R.id.edt_modify_old_pwd, "abc12346");
        RegisterFragmentTest.fill(settings, R.id.edt_modify_new_pwd, "xyz98765");
        RegisterFragmentTest.fill(settings, R.id.edt_modify_re_pwd, "xyz98765");
        assertEquals("修改失败，原密码错误", RegisterFragmentTest.toastAfter(settings, R.id.btn_modify_confirm));
        RegisterFragmentTest.fill(settings, R.id.edt_modify_old_pwd, "abc12345");
        assertEquals("密码修改成功", RegisterFragmentTest.toastAfter(settings, R.id.btn_modify_confirm));
        assertEquals(Md5Utils.getMD5Str("xyz98765"), server.server.state().members.get(0).getString("pwd"));
        // The local copy is kept encrypted in the user preferences, so it is decrypted before
        // being compared with the hash.
        assertEquals(Md5Utils.getMD5Str("xyz98765"), CryptoHelper.getInstance().decrypt(settings.getSharedPreferences("user", Context.MODE_PRIVATE).getString("pwd", null)));
    }
}
