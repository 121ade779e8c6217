/*
 * Checks the rule page URL that each service row of the fee-rule screen opens from the settings.
 * The URL takes its city code from a sticky location event on EventBus and its company id from the
 * member; with no sticky event a fixed default city code is used. Sticky events live on the
 * process-wide default bus, so the @After method removes them to keep one test's location out of
 * the next.
 */
package com.quaralix.axcx.menuActivity.setting.feerule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.quaralix.axcx.R;
import com.quaralix.axcx.base.bean.BaseEvent;
import com.quaralix.axcx.menuActivity.SettingActivityTest;
import com.quaralix.axcx.testutil.ServerRule;
import com.quaralix.axcx.testutil.Views;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewFeeRuleActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void dropLocation() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Opens 收费标准 from the settings and taps each row; returns the pages it opened. */
    List<String> rulePages() {
        // Opens settings and taps the fee-rule button using SettingActivityTest's helpers.
        NewFeeRuleActivity a = ServerRule.open(SettingActivityTest.tap(SettingActivityTest.openSettings(), R.id.btn_fee_rule));
        // Waits for the screen's client field to be set before reading the rows.
        assertTrue(ServerRule.waitFor(() -> a.client != null));
        RecyclerView rows = Views.first(a.getWindow().getDecorView(), RecyclerView.class);
        List<String> pages = new ArrayList<>();
        // Rows 0 to 2 must carry the three service-type labels in this order.
        for (int i = 0; i < 3; i++) {
            // findViewHolderForAdapterPosition gives null for a row that is not laid out, so all
            // three rows must be on screen.
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(a.getString(new int[]{R.string.type_daiJia, R.string.type_shunFengChe, R.string.type_zhuanXian}[i]),
                    ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
            row.performClick();
            // nextScreen takes the intent that was just started, so each pass reads the intent of
            // its own row.
            pages.add(ServerRule.nextScreen(a).getStringExtra("url"));
        }
        return pages;
    }

    @Test
    public void eachServiceOpensTheRulePageOfTheMembersCityAndCompany() {
        // The member's company "1" becomes companyId=1 in every URL.
        server.server.state().member("13800138000").put("company", "1");
        AMapLocation fix = new AMapLocation("gps");
        fix.setAdCode("340104");
        // Posted sticky so the screen, which is created afterwards, still receives it; the fix's
        // ad code becomes cityCode.
        EventBus.getDefault().postSticky(new BaseEvent<AMapLocation>(400, fix));
        String rule = "http://rides.example/www/calrule?cityCode=340104&type=2&serviceType=";
        // The three rows map to serviceType 2, 5 and 6.
        assertEquals(Arrays.asList(rule + "2&companyId=1", rule + "5&companyId=1", rule + "6&companyId=1"), rulePages());

        EventBus.getDefault().removeAllStickyEvents();   // no fix yet: Hefei
        // With the fix gone, only the first URL is compared, and its cityCode falls back to
        // 340100.
        assertEquals("http://rides.example/www/calrule?cityCode=340100&type=2&serviceType=2&companyId=1", rulePages().get(0));
    }
}
