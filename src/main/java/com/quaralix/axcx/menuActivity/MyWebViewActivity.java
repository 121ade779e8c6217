/*
 * Shows one web page: the address comes in the intent's "url" extra, and the page's own title
 * replaces the screen title once it has loaded. Links inside the page open in the same view, and
 * back steps through the page history before it closes the screen.
 */
package com.quaralix.axcx.menuActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaralix.axcx.BaseActivity;
import com.quaralix.axcx.R;
import com.quaralix.axcx.utils.ToastUtils;

/**
 * 网页
 */
public class MyWebViewActivity extends BaseActivity implements View.OnClickListener {

    TextView backButton;
    TextView titleText;
    ProgressBar progressBar;
    WebView webView;

    /**
     * Read from the intent in onCreate and loaded once there.
     */
    String url;

    /**
     * Builds the intent carrying the address under the "url" key that onCreate reads.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, MyWebViewActivity.class);
        intent.putExtra("url", url);
        // Started from a non-activity context, the page needs a task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_webview);
        initViews();

        // Read after initViews, so the web view is already set up when the page loads.
        url = getIntent().getStringExtra("url");
        // A null or empty address shows a toast and closes the screen. The return stops loadUrl
        // from running on it.
        if (url == null || url.isEmpty()) {
            ToastUtils.show(this, "页面地址无效");
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.arrow_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.pb_webview);
        webView = (WebView) findViewById(R.id.web_view);

        backButton.setOnClickListener(this);
        // This placeholder title stays until a loaded page reports a non-empty title.
        titleText.setText(R.string.d_title_webview);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link here keeps navigation inside this WebView,
                // so the system does not handle the link itself.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                String title = view.getTitle();
                // A null or empty page title leaves the previous title on screen.
                if (title != null && !title.isEmpty()) {
                    titleText.setText(title);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 and drives the bar directly.
                progressBar.setProgress(newProgress);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrow_back:
                // The arrow closes the screen at once, even when there is page history; only the
                // back key steps back through pages.
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While there is history, each back press goes back one page and the event is consumed.
        // The null check covers a key event that arrives before initViews has set webView.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // With no history left, the default back handling closes the screen.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroying the web view before super.onDestroy releases its resources while the
            // activity is still being torn down.
            webView.destroy();
        }
        super.onDestroy();
    }
}
