/*
 * Checks the profile screen against the seed member. After login, the nickname is polled until the
 * reply fills it, the certification label must read 已认证, and the avatar must be requested from the
 * server's upload path. openProfile is shared with the certification and editor tests, which pause
 * and restart the controller it returns.
 */
package com.quaralix.axcx.menuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuInfoActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The drawer avatar opens the profile with the "bundle" extra (here without a location fix). */
    static ActivityController<MenuInfoActivity> openProfile() {
        // Logging in before setup lets the profile's member fetch succeed; the controller is
        // returned already set up so callers can pause, stop and restart it.
        ServerRule.login();
        return Robolectric.buildActivity(MenuInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MenuInfoActivity.class).putExtra("bundle", new Bundle())).setup();
    }

    @Test
    public void showsTheMembersProfile() {
        MenuInfoActivity a = openProfile().get();
        TextView nick = a.findViewById(R.id.tv_nick_name), cert = a.findViewById(R.id.tv_certification_detail);
        assertTrue(ServerRule.waitFor(() -> "测试乘客".equals(nick.getText().toString())));
        assertEquals("已认证", cert.getText().toString());
        // The server's request log proves the avatar image was actually fetched, not only that a
        // URL was set on the view.
        assertTrue(ServerRule.waitFor(() -> server.server.state().requests.stream().anyMatch(r -> r.startsWith("upload/head_member_1.png"))));
    }
}
