/*
 * Abstract base for screens with a side navigation drawer: it inflates a shared layout with
 * toolbar, optional title view, drawer with a header, content frame inside a pull-to-refresh
 * container, inline progress bar, progress dialog and error panel, then asks the subclass for its
 * title and content views. The toolbar home button toggles the drawer, which cannot be opened by
 * swiping, and drawer items either start fixed screens or call abstract hooks the subclass
 * supplies. A message action in the options menu carries a badge that is cleared when tapped.
 * Presenter callbacks pick one of three loading indicators through progressType and show snackbars
 * for errors unless showError(false) muted them.
 */
package com.quaralix.axcx.base.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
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
import com.quaralix.axcx.fragment.RegisterActivity;
import com.quaralix.axcx.menuActivity.MyExchangeCodeActivity;
import com.quaralix.axcx.menuActivity.MyNotificationActivity;
import com.quaralix.axcx.menuActivity.feedback.NewFeedBackActivity;
import com.quaralix.axcx.menuActivity.historyorder.NewOrderListActivity;
import com.quaralix.axcx.menuActivity.tuijian.NewTuiJianActivity;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.SnackbarUtils;
import com.quaralix.axcx.view.BadgeActionProvider;
import com.quaralix.axcx.view.RoundImageView;

/**
 * 带侧拉菜单的BaseActivity
 *
 */
public abstract class MBaseNavActivity extends BaseMvpActivity implements ActivityView, BaseView {

    private SwipeRefreshLayout mRefreshLayout;
    private FrameLayout mContentViewGroup;
    private ProgressBar mDefaultProgress;
    private ProgressDialog mDialogProgress;
    private LinearLayout mErrorLayout;
    private ImageView mErrorImage;
    private TextView mErrorText;
    private View mContentView;//自定义添加的view
    private boolean isSucceed;
    /**
     * Gate for the failure and error snackbars; starts true, changed only by showError, and
     * ignored by responseNoAuth and showNetworkError.
     */
    private boolean ifShowError = true;
    private NavigationView mNavigationView;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Id handed to the badge provider and checked again in the click listener to recognise the
     * message action.
     */
    private static final int MSG_WHAT = 1;
    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    private View contentTitleView;
    private TextView toolbar_title;
    private ActionBar actionBar;
    public AppBarLayout appBarLayout;
    private FrameLayout content_base_title;
    /**
     * Assigned only in onCreateOptionsMenu, so it is null until the options menu has been created.
     */
    BadgeActionProvider msgBadgeProvider;

    private RoundImageView img_header;
    private TextView tv_header_name;

    public static final int PROGRESS_TYPE_DEFAULT = 1;//默认的进度条
    public static final int PROGRESS_TYPE_DIALOG = PROGRESS_TYPE_DEFAULT + 1;//Dialog形式的进度条
    public static final int PROGRESS_TYPE_DROP_DOWN = PROGRESS_TYPE_DEFAULT + 2;//下拉刷新效果的进度条

    /**
     * Holds one of the PROGRESS_TYPE_ constants; initBaseView sets it to PROGRESS_TYPE_DEFAULT.
     */
    private int progressType;

    /**
     * The layout must be set before initBaseView, since all its findViewById calls resolve against
     * it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_nav_activity);
        initBaseView(savedInstanceState);
    }

    /**
     * Order matters: the toolbar is installed before getSupportActionBar is read, the drawer is
     * set up before any item can be chosen, the default progress type is set before the subclass
     * content is added, and onActivityStart runs last, once every view field is assigned.
     */
    private void initBaseView(Bundle savedInstanceState) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        content_base_title = (FrameLayout) findViewById(R.id.content_base_title);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setTextColor(getResources().getColor(R.color.text_black));
        // addTitleView may return null, leaving the title frame empty.
        contentTitleView = addTitleView(getLayoutInflater(), content_base_title, savedInstanceState);
        if (contentTitleView != null)
            content_base_title.addView(contentTitleView, layoutParams);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        setScrollFlags();
        //设置actionBar
        setSupportActionBar(mToolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle("");
        // The home indicator shows the drawer icon instead of a back arrow; setToolbarIcon can
        // swap it later.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_navi);
        // Both calls read the overridable setDisplayHomeAsUpEnabled hook; returning false removes
        // the button that opens the drawer.
        actionBar.setDisplayHomeAsUpEnabled(setDisplayHomeAsUpEnabled());
        actionBar.setHomeButtonEnabled(setDisplayHomeAsUpEnabled());

        // With the lock mode below, the drawer opens only through openDrawer in
        // onOptionsItemSelected, since programmatic opening still works while it is locked closed.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//禁止触摸滑动
        mNavigationView = (NavigationView) findViewById(R.id.navigation_view);
        // The navigation view must have a header at index 0 containing img_header and
        // tv_header_name; tapping the avatar defers to startMenuInfoActivity.
        View navHeaderView = mNavigationView.getHeaderView(0);
        img_header = (RoundImageView) navHeaderView.findViewById(R.id.img_header);
        tv_header_name = (TextView) navHeaderView.findViewById(R.id.tv_header_name);
        img_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMenuInfoActivity();
            }
        });
        setupDrawerContent(mNavigationView);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mContentViewGroup = (FrameLayout) findViewById(R.id.content_base);

        mDefaultProgress = (ProgressBar) findViewById(R.id.base_progress_bar);
        mDialogProgress = new ProgressDialog(this);
        mDialogProgress.setTitle("加载中...");

        mErrorLayout = (LinearLayout) findViewById(R.id.base_error_layout);
        mErrorImage = (ImageView) findViewById(R.id.base_error_img);
        mErrorText = (TextView) findViewById(R.id.base_error_text);

        setProgressType(PROGRESS_TYPE_DEFAULT);
        // mContentView may be null; showProgress and showSucceed check for that.
        mContentView = addCreateView(getLayoutInflater(), mContentViewGroup, savedInstanceState);
        if (mContentView != null)
            mContentViewGroup.addView(mContentView, layoutParams);

        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor));
        // Pull-to-refresh and a tap on the error panel both call onReconnection; which one can
        // fire depends on the enabled flags set by setProgressType.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onReconnection();
            }
        });
        mErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReconnection();
            }
        });
        onActivityStart();
    }

    /**
     * Every item closes the drawer first, then either starts a fixed screen through the guarded
     * startActivity or defers to an abstract hook; unknown ids only close the drawer. Returning
     * true marks the item as selected.
     */
    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        mDrawerLayout.closeDrawers();
                        switch (menuItem.getItemId()) {
                            case R.id.navigation_item_xingcheng:
                                startActivity(new Intent(mActivity, NewOrderListActivity.class));
                                break;
                            case R.id.navigation_item_qianbao:
                                startQianBaoActivity();
                                break;
                            case R.id.navigation_item_fankui:
                                startActivity(new Intent(mActivity, NewFeedBackActivity.class));
                                break;
                            case R.id.navigation_item_tuijian:
                                startActivity(new Intent(mActivity, NewTuiJianActivity.class));
                                break;
                            case R.id.navigation_item_zhaomu:
                                startActivity(new Intent(mActivity, RegisterActivity.class));
                                break;
                            case R.id.navigation_item_duihuan:
                                startActivity(new Intent(mActivity, MyExchangeCodeActivity.class));
                                break;
                            case R.id.navigation_item_shezhi:
                                startSettingActivity();
                                break;
                            case R.id.navigation_item_login_out:
                                loginOut();
                                break;
                        }
                        return true;
                    }
                });
    }

    /**
     * The item_msg entry's action provider must be a BadgeActionProvider, otherwise the cast
     * fails; its clicks reach onMenuItemClickListener tagged with MSG_WHAT.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_new, menu);
        MenuItem item = menu.findItem(R.id.item_msg);
        msgBadgeProvider = (BadgeActionProvider) MenuItemCompat.getActionProvider(item);
        msgBadgeProvider.setOnClickListener(MSG_WHAT, onMenuItemClickListener);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Resets the badge icon on every focus change once onCreateOptionsMenu has created it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (msgBadgeProvider != null) msgBadgeProvider.setIcon(R.drawable.ic_action_msg);
    }

    /**
     * Only the MSG_WHAT id reacts: the badge is hidden before the notifications screen opens, so
     * it stays cleared when the user returns.
     */
    private BadgeActionProvider.OnBadgeClickListener onMenuItemClickListener = new BadgeActionProvider.OnBadgeClickListener() {
        @Override
        public void onClick(int id) {
            if (id == MSG_WHAT) {
                getMsgBadgeProvider().hideBadge();
                startActivity(new Intent(mActivity, MyNotificationActivity.class));
            }
        }
    };

    /**
     * For the home button, subclass step 2 takes priority: the step is reset to 0, the drawer is
     * closed and the event is consumed without reaching the superclass. Otherwise the button
     * toggles the start drawer and the event still goes to the superclass. Example: step 2 gives
     * setStep(0) and returns true; step 0 with the drawer closed calls openDrawer(START).
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        LogUtils.i("id:" + itemId);
        switch (itemId) {
            case android.R.id.home:
                if (getStep() == 2) {
                    setStep(0);
                    mDrawerLayout.closeDrawers();
                    return true;
                }
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawers();
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * May return null before the options menu exists.
     */
    public BadgeActionProvider getMsgBadgeProvider() {
        return msgBadgeProvider;
    }

    /**
     * Empty hook called before the toolbar becomes the action bar; subclasses can override it to
     * adjust appBarLayout.
     */
    public void setScrollFlags(){

    }
    /**
     * Shows the content and hides the error panel; the message argument is not read.
     */
    @Override
    public void showSucceed(BaseHttpMsg httpMsg) {
        if (mContentView != null)
            mContentView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Example: with PROGRESS_TYPE_DEFAULT, true hides the content and shows the spinner and false
     * reverses that; with PROGRESS_TYPE_DIALOG the dialog is shown or dismissed; with
     * PROGRESS_TYPE_DROP_DOWN the swipe indicator follows show. Any other type does nothing.
     */
    @Override
    public void showProgress(boolean show) {
        switch (progressType) {
            case PROGRESS_TYPE_DEFAULT:
                if (show) {
                    if (mContentView!=null)
                    mContentView.setVisibility(View.GONE);
                    mDefaultProgress.setVisibility(View.VISIBLE);
                } else {
                    mDefaultProgress.setVisibility(View.GONE);
                    if (mContentView!=null)
                    mContentView.setVisibility(View.VISIBLE);
                }
                break;
            case PROGRESS_TYPE_DIALOG:
                if (show) {
                    mDialogProgress.show();
                } else {
                    mDialogProgress.dismiss();
                }
                break;
            case PROGRESS_TYPE_DROP_DOWN:
                mRefreshLayout.setRefreshing(show);
                break;
        }
    }

    /**
     * Does nothing when there is no action bar; show or hide is called only when the current state
     * differs.
     */
    public void showActionBar(boolean show) {
        if (actionBar != null) {
            if (show) {
                if (!actionBar.isShowing()) actionBar.show();
            } else {
                if (actionBar.isShowing()) actionBar.hide();
            }
        }
    }

    /**
     * All snackbars of this class go through here, anchored on the content frame.
     */
    public void showSnackbar(String msg) {
        SnackbarUtils.LongSnackbar(mContentViewGroup, msg).show();
    }

    @Override
    public void showNetworkError() {
        showSnackbar("未连接到网络");
    }

    /**
     * Ends any loading indicator before reporting; whichHttp and errorMsg are not used, and the
     * user sees a fixed text.
     */
    @Override
    public void onFailure(int whichHttp, String errorMsg) {
        showProgress(false);
        if (ifShowError)
            showSnackbar("连接服务器失败");

    }

    /**
     * Shown regardless of the showError setting.
     */
    @Override
    public void responseNoAuth() {
        showSnackbar("未登录");
    }

    @Override
    public void responseError(String errorMsg) {
        if (ifShowError)
            showSnackbar(errorMsg);
    }

    @Override
    public void responseFailure(String failureMsg) {
        if (ifShowError)
            showSnackbar(failureMsg);
    }

    /**
     * The base version only hides the error panel, and only in the default progress mode; the
     * other modes do nothing here.
     */
    @Override
    public void onReconnection() {
        if (progressType == PROGRESS_TYPE_DEFAULT) {
            mErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Default and dialog modes disable pull-to-refresh and let the error panel take taps;
     * drop-down mode does the reverse. Any other value is stored but leaves both flags unchanged.
     */
    @Override
    public void setProgressType(int type) {
        progressType = type;
        switch (type) {
            case PROGRESS_TYPE_DEFAULT:
            case PROGRESS_TYPE_DIALOG:
                mRefreshLayout.setEnabled(false);
                mErrorLayout.setEnabled(true);
                break;
            case PROGRESS_TYPE_DROP_DOWN:
                mRefreshLayout.setEnabled(true);
                mErrorLayout.setEnabled(false);
                break;
        }
    }

    /**
     * Only affects messages that check ifShowError: onFailure, responseError and responseFailure.
     */
    @Override
    public void showError(boolean isShow) {
        ifShowError = isShow;
    }


    public RoundImageView getImg_header() {
        return img_header;
    }

    /**
     * Writes to the drawer header's name view found in initBaseView.
     */
    public void setNaviHeaderText(String text) {
        tv_header_name.setText(text);
    }

    public Toolbar getmToolbar() {
        return mToolbar;
    }

    public DrawerLayout getmDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * Replaces the drawer icon set in initBaseView with the given drawable resource id.
     */
    public void setToolbarIcon(int id) {
        actionBar.setHomeAsUpIndicator(id);
    }

    /**
     * Writes to the centred toolbar title view, since the action bar's own title is kept empty.
     */
    public void setTitle(String title) {
        toolbar_title.setText(title);
    }

    public void setErrorText(String errorMsg) {
        mErrorText.setText(errorMsg);
    }

    public void setErrorImageDrawable(Drawable drawable) {
        mErrorImage.setImageDrawable(drawable);
    }

    /**
     * Hook read twice in initBaseView; returns true here, keeping the drawer button visible unless
     * overridden.
     */
    @NonNull
    public boolean setDisplayHomeAsUpEnabled() {
        return true;
    }

    /**
     * Returns null here; screens with a floating button override it.
     */
    public FloatingActionButton getFloatingActionButton() {
        return null;
    }

    /**
     * A missing target activity shows a snackbar instead of letting ActivityNotFoundException
     * propagate; drawer and badge navigation rely on this path.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showSnackbar("找不到对应的页面");
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            showSnackbar("找不到对应的页面");
        }
    }

    /**
     * Subclass step value; the value 2 makes the home button reset it to 0 and close the drawer
     * instead of toggling it.
     */
    protected abstract int getStep();

    protected abstract void setStep(int step);

    /**
     * Called when the drawer header avatar is tapped.
     */
    protected abstract void startMenuInfoActivity();

    /**
     * Called for the navigation_item_qianbao drawer entry after the drawer closes.
     */
    protected abstract void startQianBaoActivity();

    /**
     * Called for the navigation_item_shezhi drawer entry after the drawer closes.
     */
    protected abstract void startSettingActivity();

    /**
     * Called for the navigation_item_login_out drawer entry after the drawer closes.
     */
    protected abstract void loginOut();

}
