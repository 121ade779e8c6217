package com.quaralix.axcx.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.utils.Md5Utils;
import com.quaralix.axcx.utils.security.CryptoHelper;

import server.ReplacementServer;

/** Starts the replacement backend (stubs/server) in this JVM, fresh from its seed for each test. */
public class ServerRule extends ExternalResource {

    public ReplacementServer server;

    @Override
    protected void before() throws Exception {
        server = ReplacementServer.shared().start().reset();
        // The support library keeps the message shown last in a static manager; a test's looper is reset before that
        // message times out, so the next test's first message would queue behind it, held only weakly.
        java.lang.reflect.Field manager = Class.forName("android.support.design.widget.SnackbarManager")
                .getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    /** Runs the main looper (and its delayed messages) until the condition holds or 15 s pass. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            looper.idle();
            if (condition.getAsBoolean()) return true;
            looper.idleFor(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Waits for the activity to start another screen and returns that intent. */
    public static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * A logged-in session: logs the seed member (13800138000 / abc12345) in through the server's api/login and
     * writes the "user" prefs as BaseActivity.setPreferences does, then hands the token to ApiClient.
     */
    public static void login() {
        String phone = "13800138000", pwd = "abc12345", md5 = Md5Utils.getMD5Str(pwd);
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://app.example/api/login").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("username=" + phone + "&password=" + md5 + "&registrationId="
                    + cn.jpush.android.api.JPushInterface.getRegistrationID(app)).getBytes("UTF-8"));
            JSONObject token = JSON.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getJSONObject("data");
            app.getSharedPreferences("user", android.content.Context.MODE_PRIVATE).edit()
                    .putString("token", token.getString("token")).putString("sercet", token.getString("secret"))
                    .putString("phone", CryptoHelper.getInstance().encrypt(phone)).putString("pwd", CryptoHelper.getInstance().encrypt(md5))
                    .putString("pwd_edt", CryptoHelper.getInstance().encrypt(pwd))
                    .putInt("loginTimes", 1).putBoolean("firstLogin", false).commit();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        ApiClient.setHeader(ApiClient.getAsyncHttpHeader());
    }

    /** Starts the screen an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
