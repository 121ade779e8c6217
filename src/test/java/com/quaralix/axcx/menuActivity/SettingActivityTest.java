/*
 * Checks the settings screen: its version text, where each entry leads, and the update check.
 * openSettings logs in and opens the screen, and tap clicks a view and returns the intent it
 * started; the pay-password test reuses both. The clause and offline-map entries are opened from
 * their intents so that their own views can be checked. The update check runs twice, with the
 * server's app version changed in between, which switches the answer from a toast to a dialog.
 */
package com.quaralix.axcx.menuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.menuActivity.setting.feerule.NewFeeRuleActivity;
import com.quaralix.axcx.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The drawer's 设置 item opens it with the "bundle" extra. */
    public static SettingActivity openSettings() {
        ServerRule.login();
        return ServerRule.open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("bundle", new Bundle()));
    }

    /**
     * Only meaningful after a click that starts another screen, because the returned intent is the
     * next one started from that activity.
     */
    public static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return ServerRule.nextScreen(a);
    }

    @Test
    public void settingsShowTheVersionAndOpenEachSetting() {
        SettingActivity a = openSettings();
        assertEquals("1.0", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(NewFeeRuleActivity.class.getName(), tap(a, R.id.btn_fee_rule).getComponent().getClassName());
        assertEquals("http://app.example/app/provision?appType=2&provisionType=4", tap(a, R.id.btn_aboutUs).getStringExtra("url"));
        Activity law = ServerRule.open(tap(a, R.id.btn_clause));
        // The law screen's own entry leads on to the web view with the legal provision URL.
        assertEquals("http://app.example/app/provision?appType=2&provisionType=3", tap(law, R.id.tv_law_statement).getStringExtra("url"));
        Activity map = ServerRule.open(tap(a, R.id.btn_offlineMap));
        assertTrue(map.findViewById(R.id.offline_map).isShown());
        assertEquals(MyModifyPayPwdActivity.class.getName(), tap(a, R.id.btn_modifyPayPwd).getComponent().getClassName());

        a.findViewById(R.id.btn_versionUpdate).performClick();   // the words 检查更新 take the tap
        assertTrue(ServerRule.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
        // Changing the version stored for the app on the server is what turns the second check's
        // answer into an update dialog.
        server.server.state().app.put("version", 2);
        a.findViewById(R.id.btn_versionUpdate).performClick();
        assertTrue(ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        // The title is found by appcompat's alertTitle id because the dialog is a support
        // AlertDialog.
        assertEquals("发现新版本 1.0.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
    }
}
