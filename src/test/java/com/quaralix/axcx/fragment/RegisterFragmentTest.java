/*
 * Exercises registration against the test server, from the login screen and from the standalone
 * registration form. The fill and toastAfter helpers are shared with the other fragment tests
 * here. The first test walks the success path: the code countdown, the terms page, the password
 * visibility toggles, and a registration that lands on the main screen. The second test feeds the
 * form one bad input at a time, each refused with its own toast, in the order the form checks
 * them, and then closes it.
 */
package com.quaralix.axcx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralix.axcx.LoginActivity;
import com.quaralix.axcx.R;
import com.quaralix.axcx.main.NewMainActivity;
import com.quaralix.axcx.menuActivity.MyWebViewActivity;
import com.quaralix.axcx.testutil.ServerRule;
import com.quaralix.axcx.utils.Md5Utils;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The reset keeps a toast from an earlier step from ending the wait; the text returned is the
     * first toast raised after the click, which may come from an asynchronous server reply.
     */
    static String toastAfter(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void newMemberGetsACodeReadsTheTermsRegistersAndIsLoggedIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fill(login, R.id.edt_phone, "13500135000");
        Button codeButton = (Button) login.findViewById(R.id.btn_verificationCode);
        codeButton.performClick();
        // While the countdown runs, the button label ends in the seconds-until-resend suffix and
        // the button takes no clicks.
        assertTrue(ServerRule.waitFor(() -> codeButton.getText().toString().endsWith("s后重发")));
        assertFalse(codeButton.isClickable());
        // Advancing the looper clock past sixty seconds lets the countdown run out, and the label
        // returns to its idle text.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        assertEquals("获 取", codeButton.getText().toString());

        login.findViewById(R.id.tv_law).performClick();
        // The terms link starts a web screen that carries the page address in its url extra. The
        // WebView must load exactly that address, and fetching it from the server must return the
        // terms text.
        Intent terms = ServerRule.nextScreen(login);
        MyWebViewActivity page = ServerRule.open(terms);
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(terms.getStringExtra("url"), url);
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));

        // After one click on each eye icon, the new-password field reads as visible text and the
        // confirm field as a masked password.
        login.findViewById(R.id.img_showPwd).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((TextView) login.findViewById(R.id.edt_newPwd)).getInputType());
        login.findViewById(R.id.img_showPwd1).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, ((TextView) login.findViewById(R.id.edt_rePwd)).getInputType());

        // The code is read from the server's record of the SMS it sent to this number.
        fill(login, R.id.edt_verificationCode, server.server.state().smsCodes.get("13500135000"));
        fill(login, R.id.edt_newPwd, "abc12345");
        fill(login, R.id.edt_rePwd, "abc12345");
        login.findViewById(R.id.btn_register).performClick();
        // Success means the app moves on to the main screen and the server stores the MD5 of the
        // password rather than the password itself.
        assertEquals(NewMainActivity.class.getName(), ServerRule.nextScreen(login).getComponent().getClassName());
        assertEquals(Md5Utils.getMD5Str("abc12345"), server.server.state().members.stream()
                .filter(m -> "13500135000".equals(m.getString("phone"))).findFirst().get().getString("pwd"));
    }

    @Test
    public void theRecruitFormRefusesBadInputAndTheServerRefusesAKnownPhoneOrWrongCode() {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        fill(form, R.id.edt_phone, "13800138000");
        // A number the server already has is refused at the code request, before any password
        // check.
        assertEquals("获取失败，该手机号已注册", toastAfter(form, R.id.btn_verificationCode));
        fill(form, R.id.edt_phone, "13500135000");
        fill(form, R.id.edt_newPwd, "abc12345");
        fill(form, R.id.edt_rePwd, "abc12346");
        // Each later step fixes one input, so the next check in line is the one that fails.
        // Mismatched passwords come first, then a digits-only password as too weak, then a missing
        // code, then a wrong code.
        assertEquals("请确认密码一致", toastAfter(form, R.id.btn_register));
        fill(form, R.id.edt_newPwd, "12345678");
        fill(form, R.id.edt_rePwd, "12345678");
        assertEquals("密码强度过弱,请使用数字与字母组合密码", toastAfter(form, R.id.btn_register));
        fill(form, R.id.edt_newPwd, "abc12345");
        fill(form, R.id.edt_rePwd, "abc12345");
        assertEquals("请填写验证码", toastAfter(form, R.id.btn_register));
        fill(form, R.id.edt_verificationCode, "000000");
        assertEquals("注册失败，验证码错误", toastAfter(form, R.id.btn_register));
        // Back closes the form, which leaves the activity finishing.
        form.findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
    }
}
