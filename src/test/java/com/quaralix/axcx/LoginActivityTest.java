/*
 * Drives LoginActivity under Robolectric against the fake server from ServerRule. typeAndLogin
 * builds and resumes a fresh screen, fills the phone and password fields and clicks login. One
 * test checks what a successful login stores and that later requests carry the session. Another
 * checks local input refusals and the server's wrong-password message, and the third checks the
 * retry loop when the push registration id is empty. Started screens are read back through
 * ServerRule.nextScreen or the shadow activity.
 */
package com.quaralix.axcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.TextResponseHandler;
import com.quaralix.axcx.main.NewMainActivity;
import com.quaralix.axcx.testutil.ServerRule;
import com.quaralix.axcx.utils.Md5Utils;
import com.quaralix.axcx.utils.security.CryptoHelper;

import cz.msebera.android.httpclient.Header;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    static LoginActivity typeAndLogin(String phone, String pwd) {
        // setup() runs create, start and resume, so the views exist for findViewById.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_login_pwd)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void loginSavesTheSessionAndOpensTheMainScreen() {
        LoginActivity login = typeAndLogin("13800138000", "abc12345");
        assertEquals(NewMainActivity.class.getName(), ServerRule.nextScreen(login).getComponent().getClassName());
        // The member the fake server created at login; its token and secret must match what was
        // saved.
        JSONObject member = server.server.state().members.get(0);
        SharedPreferences sp = login.getSharedPreferences("user", Context.MODE_PRIVATE);
        assertEquals(member.getString("token"), sp.getString("token", null));
        // The activity keeps the secret under the key "sercet".
        assertEquals(member.getString("secret"), sp.getString("sercet", null));
        assertEquals("13800138000", CryptoHelper.getInstance().decrypt(sp.getString("phone", null)));
        // The stored password is the MD5 of the typed one, encrypted; the raw typed password is
        // kept separately under pwd_edt.
        assertEquals(Md5Utils.getMD5Str("abc12345"), CryptoHelper.getInstance().decrypt(sp.getString("pwd", null)));
        assertEquals("abc12345", CryptoHelper.getInstance().decrypt(sp.getString("pwd_edt", null)));
        // The login request sends the MD5, not the raw password.
        assertTrue(server.server.state().requests.toString().contains("password=" + Md5Utils.getMD5Str("abc12345")));
        // The server received this device's push registration id at login.
        assertEquals(cn.jpush.android.api.JPushInterface.getRegistrationID(login), member.getString("registrationId"));
        assertTrue(login.isFinishing());
        String[] reply = new String[1];   // the saved token now goes with every request
        ApiClient.get("http://app.example/api/isLogin", new TextResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                reply[0] = responseString;
            }
        });
        // waitFor polls until the async reply arrives; "OK" in the body shows the server accepted
        // the saved token.
        assertTrue(ServerRule.waitFor(() -> reply[0] != null) && reply[0].contains("\"OK\""));
    }

    @Test
    public void shortOrEmptyInputIsRefusedAndAWrongPasswordShowsTheServersMessage() {
        // A ten-digit phone is refused locally with the length message.
        typeAndLogin("1380013800", "abc12345");
        assertEquals("号码或密码长度不够", ShadowToast.getTextOfLatestToast());
        typeAndLogin("", "");
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        LoginActivity login = typeAndLogin("13800138000", "abc12346");
        // A wrong password reaches the server, and its message is shown as a toast.
        assertTrue(ServerRule.waitFor(() -> "登陆出错,账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // After the refused login no screen is opened.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aLoginRefusedForWantOfAPushIdIsRetriedNineTimesWithoutHoldingTheScreen() {
        // push has no registration id yet on this install, so the server refuses every try
        RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).edit()
                .putString("registration_id", "").commit();
        // Start time for checking that the ten tries finish without blocking the main thread.
        long start = System.currentTimeMillis();
        LoginActivity login = typeAndLogin("13800138000", "abc12345");
        assertTrue(ServerRule.waitFor(() -> "登陆出错,请稍后再试".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(System.currentTimeMillis() - start < 9 * 1500);   // the 1.5 s waits between tries don't stop the main thread
        // Ten login requests: the first try plus nine retries, all refused.
        assertEquals(10, server.server.state().requests.stream().filter(r -> r.startsWith("api/login ")).count());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
