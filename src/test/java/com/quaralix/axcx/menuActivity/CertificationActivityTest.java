/*
 * Drives identity certification from end to end. A member whose stored certificate number is
 * blanked shows as 未认证 on the profile. The member then submits a name and ID number on the
 * certification screen, and the profile shows 已认证 once it is brought back. The profile controller
 * is paused and stopped while the certification screen is in front, then restarted so it shows the
 * new value.
 */
package com.quaralix.axcx.menuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CertificationActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void certifiedMemberIsShownAsCertified() {
        // Blanking the stored certificate number is what makes the seed member read as uncertified
        // when the profile loads.
        server.server.state().member("13800138000").put("certificate_no", "");
        ActivityController<MenuInfoActivity> profile = MenuInfoActivityTest.openProfile();
        TextView cert = profile.get().findViewById(R.id.tv_certification_detail);
        // Waiting for the client field to be set gives the asynchronous member load time to land
        // before the label is read.
        assertTrue(ServerRule.waitFor(() -> profile.get().client != null));
        assertEquals("未认证", cert.getText().toString());
        profile.get().findViewById(R.id.rl_certification).performClick();
        CertificationActivity a = ServerRule.open(ServerRule.nextScreen(profile.get()));
        profile.pause().stop();

        ((EditText) a.findViewById(R.id.edt_real_name)).setText("张三");
        ((EditText) a.findViewById(R.id.edt_id_card)).setText("340104199001015678");
        a.findViewById(R.id.btn_certification).performClick();
        assertTrue(ServerRule.waitFor(a::isFinishing));
        // The server record must hold the typed ID number once the screen has finished.
        assertEquals("340104199001015678", server.server.state().member("13800138000").getString("certificate_no"));
        profile.restart().start().resume();
        // The label is polled rather than read at once, because the new value only arrives
        // asynchronously after the restart.
        assertTrue(ServerRule.waitFor(() -> "已认证".equals(cert.getText().toString())));
    }
}
