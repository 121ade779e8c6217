/*
 * Checks that the web-view screen loads the URL given in its url extra. It also checks that the
 * fee-rule, about-us and legal pages are served with their expected text. page reads a URL
 * directly over HTTP, outside the app, because the shadowed WebView renders nothing.
 */
package com.quaralix.axcx.menuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.testutil.ServerRule;

import java.io.InputStream;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // readAllBytes reads to the end of the stream, and the body is decoded as UTF-8 so
            // that the Chinese text can be matched.
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void loadsTheServersPages() throws Exception {
        String rule = "http://rides.example/www/calrule?cityCode=340104&type=2&serviceType=2";
        MyWebViewActivity a = ServerRule.open(new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class).putExtra("url", rule));
        // Robolectric's WebView shadow records the requested URL without fetching it, so the page
        // content is checked separately below.
        assertEquals(rule, shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(page(rule).contains("元/公里"));
        assertTrue(page("http://app.example/app/provision?appType=2&provisionType=4").contains("4001234567"));
        assertTrue(page("http://app.example/app/provision?appType=2&provisionType=3").contains("法律声明"));
    }
}
