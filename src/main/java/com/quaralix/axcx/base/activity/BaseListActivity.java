/*
 * Builds a list screen for subclasses and runs its paging. onCreate lays out the title view,
 * toolbar and content, asks the subclass for the layout manager, adapter and PagedRequest, calls
 * onActivityStart, then starts the first refresh. Pull-to-refresh calls refresh with fresh params
 * from setParams, and reaching the bottom calls loading once per page. The ListView methods feed
 * back into it: isNextPage re-arms paging, showProgress drives the spinner, and the error methods
 * show snackbars unless showError(false) was called.
 */
package com.quaralix.axcx.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.base.mvp.view.ListView;
import com.quaralix.axcx.base.params.BasePageParams;
import com.quaralix.axcx.base.request.PagedRequest;
import com.quaralix.axcx.utils.SnackbarUtils;

import java.util.List;

/**
 * 列表界面的基类: 使用 base_activity 的标题栏, 内容区是子类的 View(可为空)加一个列表.
 * setPresenter 不为空时打开界面即请求第一页, 下拉刷新, 滑到底部加载下一页.
 * EventBus 在 BaseActivity.onCreate 中注册, 粘性事件先于 onActivityStart 到达.
 */
public abstract class BaseListActivity extends BaseMvpActivity implements ListView {

    private SwipeRefreshLayout refreshLayout;
    private FrameLayout contentViewGroup;
    private TextView toolbarTitle;
    private BaseListAdapter listAdapter;
    private PagedRequest pagedRequest;
    /**
     * When false, failure and response-error snackbars are suppressed; network and not-logged-in
     * messages still show.
     */
    private boolean ifShowError = true;
    /**
     * Set by isNextPage and cleared as soon as a bottom load starts, so each page triggers at most
     * one load.
     */
    private boolean hasNextPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The superclass may register with EventBus here, before any view or request exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        ViewGroup.LayoutParams matchParent = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        FrameLayout titleLayout = (FrameLayout) findViewById(R.id.content_base_title);
        // A null title view is simply not added.
        View titleView = addTitleView(getLayoutInflater(), titleLayout, savedInstanceState);
        if (titleView != null) titleLayout.addView(titleView, matchParent);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        // The toolbar's own title stays blank; setTitle(String) writes into toolbarTitle instead.
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // The base layout's progress and error views are hidden; the refresh spinner and snackbars
        // take their place.
        findViewById(R.id.base_progress_bar).setVisibility(View.GONE);
        findViewById(R.id.base_error_layout).setVisibility(View.GONE);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseListActivity.this.onRefresh();
            }
        });
        contentViewGroup = (FrameLayout) findViewById(R.id.content_base);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // Placed above the list in a vertical layout; null adds nothing.
        View createView = addCreateView(getLayoutInflater(), content, savedInstanceState);
        if (createView != null) content.addView(createView);
        RecyclerView recyclerView = new RecyclerView(this);
        content.addView(recyclerView, matchParent);
        contentViewGroup.addView(content, matchParent);

        recyclerView.setLayoutManager(setLayoutManager());
        listAdapter = setAdapter();
        recyclerView.setAdapter(listAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Needs a downward scroll, a pending page and no room left below. Example:
                // isNextPage(20) arms it; a fling to the end fires onScrolled several times but
                // only the first calls loading, and isNextPage(0) keeps it off.
                if (dy > 0 && hasNextPage && !rv.canScrollVertically(1)) {
                    hasNextPage = false;
                    if (pagedRequest != null) pagedRequest.loading();
                }
            }
        });
        // The request is created after the adapter is set, onActivityStart runs next, and only
        // then is the first page asked for.
        pagedRequest = setPresenter();
        onActivityStart();
        if (pagedRequest != null) onRefresh();
    }

    public abstract View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void onActivityStart();

    public abstract RecyclerView.LayoutManager setLayoutManager();

    public abstract BaseListAdapter setAdapter();

    public abstract PagedRequest setPresenter();

    public abstract BasePageParams setParams();

    @SuppressWarnings("unchecked")
    public void onRefresh() {
        if (pagedRequest != null) {
            // setParams is called on every refresh, so each request uses the subclass's current
            // params.
            pagedRequest.refresh(setParams());
        } else {
            // Without a request nothing would stop the spinner a pull started, so it is stopped
            // here.
            refreshLayout.setRefreshing(false);
        }
    }

    @SuppressWarnings("unchecked")
    public void setData(List list) {
        listAdapter.setData(list);
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * An overload, not the Activity setTitle(CharSequence); a String argument picks this one and
     * writes to the custom toolbar text.
     */
    public void setTitle(String title) {
        toolbarTitle.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow finishes the screen; the event still goes on to super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void isNextPage(int count) {
        // Any count above zero means more pages may follow; 0 stops bottom loading.
        hasNextPage = count > 0;
    }

    @Override
    public void showProgress(boolean show) {
        refreshLayout.setRefreshing(show);
    }

    @Override
    public void showError(boolean show) {
        ifShowError = show;
    }

    @Override
    public void showNetworkError() {
        SnackbarUtils.LongSnackbar(contentViewGroup, "未连接到网络").show();
    }

    @Override
    public void onFailure(int whichHttp, String errorMsg) {
        // Turns the spinner off before the optional message.
        showProgress(false);
        if (ifShowError) SnackbarUtils.LongSnackbar(contentViewGroup, "连接服务器失败").show();
    }

    @Override
    public void responseError(String errorMsg) {
        if (ifShowError) SnackbarUtils.LongSnackbar(contentViewGroup, errorMsg).show();
    }

    @Override
    public void responseFailure(String failureMsg) {
        if (ifShowError) SnackbarUtils.LongSnackbar(contentViewGroup, failureMsg).show();
    }

    @Override
    public void responseNoAuth() {
        // Shown whatever ifShowError is, like the network message.
        SnackbarUtils.LongSnackbar(contentViewGroup, "未登录").show();
    }
}
