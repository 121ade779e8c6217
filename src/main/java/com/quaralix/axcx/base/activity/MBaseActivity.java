/*
 * Abstract base screen that inflates a shared layout with a toolbar, an optional title area, a
 * content frame inside a pull-to-refresh container, an inline progress bar, a progress dialog and
 * a tap-to-retry error panel, then asks the subclass for its title and content views. Presenter
 * callbacks report through the view methods: showProgress drives one of three loading indicators
 * chosen by progressType, and the failure callbacks raise snackbars unless showError(false) has
 * muted them. setProgressType decides which retry gesture is live, and both gestures end in
 * onReconnection, which subclasses extend to reload.
 */
package com.quaralix.axcx.base.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.activity.view.ActivityView;
import com.quaralix.axcx.base.bean.BaseHttpMsg;
import com.quaralix.axcx.base.mvp.view.BaseView;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.SnackbarUtils;

public abstract class MBaseActivity extends BaseMvpActivity implements ActivityView, BaseView {

    private SwipeRefreshLayout refreshLayout;
    private FrameLayout contentTitleLayout;
    private FrameLayout contentViewGroup;
    private ProgressBar defaultProgress;
    private ProgressDialog dialogProgress;
    private LinearLayout errorLayout;
    private ImageView errorImage;
    private TextView errorText, toolbarTitle;
    private View contentView;//自定义添加的view
    private boolean isSucceed;
    /**
     * Gate for the failure and error snackbars; starts true and changes only through showError.
     * responseNoAuth and showNetworkError ignore it.
     */
    private boolean ifShowError = true;
    private View contentTitleView;
    public Toolbar toolbar;
    public AppBarLayout appBarLayout;

    public ActionBar actionBar;
    //1:默认进度条 2:Dialog进度条 3:下拉刷新
    private int progressType;

    /**
     * The base layout must be set before initBaseView, because every findViewById there looks its
     * view up in that layout.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        initBaseView(savedInstanceState);
    }

    /**
     * Order matters: the toolbar must become the support action bar before getSupportActionBar is
     * read, and setProgressType(1) runs before the subclass content is added, so subclasses start
     * in inline-progress mode unless they change it later. onActivityStart runs last, once every
     * view field is assigned.
     */
    private void initBaseView(Bundle savedInstanceState) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        contentTitleLayout= (FrameLayout) findViewById(R.id.content_base_title);
        toolbarTitle= (TextView) findViewById(R.id.toolbar_title);
        // addTitleView may return null, in which case the title frame stays empty.
        contentTitleView=addTitleView(getLayoutInflater(),contentTitleLayout,savedInstanceState);
        if (contentTitleView!=null){
            contentTitleLayout.addView(contentTitleView,layoutParams);
        }
        appBarLayout= (AppBarLayout) findViewById(R.id.appbar);
        setScrollFlags();
        setSupportActionBar(toolbar);
        // Elevation is cleared only on API 21 and above.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getSupportActionBar().setElevation(0);
        }
        actionBar = getSupportActionBar();
        actionBar.setTitle("");
        // Both calls read the overridable setDisplayHomeAsUpEnabled hook, so a subclass returning
        // false gets neither the up arrow nor a clickable home button.
        actionBar.setDisplayHomeAsUpEnabled(setDisplayHomeAsUpEnabled());
        actionBar.setHomeButtonEnabled(setDisplayHomeAsUpEnabled());
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        contentViewGroup = (FrameLayout) findViewById(R.id.content_base);

        defaultProgress = (ProgressBar) findViewById(R.id.base_progress_bar);
        dialogProgress = new ProgressDialog(this);
        dialogProgress.setTitle("加载中...");

        errorLayout = (LinearLayout) findViewById(R.id.base_error_layout);
        errorImage = (ImageView) findViewById(R.id.base_error_img);
        errorText = (TextView) findViewById(R.id.base_error_text);

        setProgressType(1);
        // contentView may be null; showProgress checks for that before changing its visibility.
        contentView = addCreateView(getLayoutInflater(), contentViewGroup, savedInstanceState);
        if (contentView != null)
            contentViewGroup.addView(contentView, layoutParams);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor));
        // Pull-to-refresh and a tap on the error panel both call onReconnection; which one can
        // fire depends on the enabled flags set by setProgressType.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onReconnection();
            }
        });
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReconnection();
            }
        });
        onActivityStart();
    }

    /**
     * Empty hook called before the toolbar becomes the action bar; subclasses can override it to
     * adjust appBarLayout.
     */
    public void setScrollFlags(){


    }

    /**
     * Reveals the content and hides the error panel; the message argument is not read.
     */
    @Override
    public void showSucceed(BaseHttpMsg baseHttpMsg) {
        isSucceed = isSucceed;
        if (contentView != null)
            contentView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkError() {
        SnackbarUtils.LongSnackbar(contentViewGroup, "未连接到网络").show();

    }

    /**
     * Ends any loading indicator first; whichHttp is unused and errorMsg only goes to the log,
     * while the user sees a fixed text.
     */
    @Override
    public void onFailure(int whichHttp, String errorMsg) {
        showProgress(false);
        LogUtils.i("onFailure: " + errorMsg);
        if (ifShowError)
            SnackbarUtils.LongSnackbar(contentViewGroup, "连接服务器失败").show();

    }

    /**
     * Shown regardless of the showError setting.
     */
    @Override
    public void responseNoAuth() {
        SnackbarUtils.LongSnackbar(contentViewGroup, "未登录").show();
    }

    @Override
    public void responseError(String errorMsg) {
        if (ifShowError)
            SnackbarUtils.LongSnackbar(contentViewGroup, errorMsg).show();
    }

    @Override
    public void responseFailure(String failureMsg) {
        if (ifShowError)
            SnackbarUtils.LongSnackbar(contentViewGroup, failureMsg).show();
    }

    /**
     * The base version only hides the error panel, and only in inline mode 1; modes 2 and 3 do
     * nothing here.
     */
    @Override
    public void onReconnection() {
        if (progressType == 1) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Modes 1 and 2 disable pull-to-refresh and let the error panel take taps; mode 3 does the
     * reverse. Any other value is stored but leaves both flags unchanged, and showProgress then
     * ignores it.
     */
    @Override
    public void setProgressType(int type) {
        progressType = type;
        switch (type) {
            case 1:
            case 2:
                refreshLayout.setEnabled(false);
                errorLayout.setEnabled(true);
                break;
            case 3:
                refreshLayout.setEnabled(true);
                errorLayout.setEnabled(false);
                break;
        }
    }

    /**
     * Example: in mode 1, true hides contentView and shows the spinner, false reverses that; in
     * mode 2 the dialog is shown or dismissed; in mode 3 the swipe indicator's refreshing state
     * follows show.
     */
    @Override
    public void showProgress(boolean show) {
        switch (progressType) {
            case 1:
                if (show) {
                    if (contentView!=null)
                    contentView.setVisibility(View.GONE);
                    defaultProgress.setVisibility(View.VISIBLE);
                } else {
                    defaultProgress.setVisibility(View.GONE);
                    if (contentView!=null)
                    contentView.setVisibility(View.VISIBLE);

                }
                break;
            case 2:
                if (show) {
                    dialogProgress.show();
                } else {
                    dialogProgress.dismiss();
                }
                break;
            case 3:
                refreshLayout.setRefreshing(show);
                break;
        }
    }


    @Override
    public void showError(boolean isShow) {
        ifShowError = isShow;
    }

    public void setTitle(String title) {
        toolbarTitle.setText(title);
    }

    public void setErrorText(String errorMsg) {
        errorText.setText(errorMsg);
    }

    public void setErrorImageDrawable(Drawable drawable) {
        errorImage.setImageDrawable(drawable);
    }

    /**
     * Hook read twice in initBaseView; returns true here, so the home button is shown unless
     * overridden.
     */
    @NonNull
    public boolean setDisplayHomeAsUpEnabled() {
        return true;
    }

    /**
     * The home button closes the screen, but the event is still passed to the superclass and its
     * result returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns null here; screens with a floating button override it.
     */
    public FloatingActionButton getFloatingActionButton() {
        return null;
    }

    /**
     * A missing target activity shows a snackbar instead of letting ActivityNotFoundException
     * propagate; startActivityForResult below does the same.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SnackbarUtils.LongSnackbar(contentViewGroup, "找不到对应的页面").show();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            SnackbarUtils.LongSnackbar(contentViewGroup, "找不到对应的页面").show();
        }
    }


}
