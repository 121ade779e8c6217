/*
 * Builds a SwipeRefreshLayout that wraps a RecyclerView in code, and implements the ListView
 * callbacks for list screens. Pulling down calls the subclass onRefresh; request callbacks drive
 * the refresh spinner and Snackbar messages, and setData hands results to the adapter. The adapter
 * is created once and reattached when the view is recreated, so its data survives.
 * showError(false) silences the failure and response-error messages, but not the network-error or
 * not-logged-in ones.
 */
package com.quaralix.axcx.base.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.base.mvp.view.ListView;
import com.quaralix.axcx.utils.SnackbarUtils;

import java.util.List;

/**
 * 下拉刷新的列表 Fragment: BaseListFragment 与 BasePageFragment 的共同部分.
 * 请求进行时显示下拉刷新的进度, 失败时以 Snackbar 提示.
 */
public abstract class BaseRecyclerFragment extends BaseFragment implements ListView {

    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    private BaseListAdapter listAdapter;
    private boolean ifShowError = true;
    /** 最近一页是否满页, 满页时才可能有下一页 */
    protected boolean hasNextPage;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseRecyclerFragment.this.onRefresh();
            }
        });
        recyclerView.setLayoutManager(setLayoutManager());
        // 视图重建时沿用原来的适配器及其数据
        if (listAdapter == null) {
            listAdapter = setAdapter();
        }
        recyclerView.setAdapter(listAdapter);
        return refreshLayout;
    }

    public abstract RecyclerView.LayoutManager setLayoutManager();

    public abstract BaseListAdapter setAdapter();

    /** 重新请求第一页 */
    public abstract void onRefresh();

    @SuppressWarnings("unchecked")
    public void setData(List list) {
        // Requires the adapter, which exists only after onCreateContentView has run.
        listAdapter.setData(list);
    }

    @Override
    public void isNextPage(int count) {
        // Any positive count means a next page may exist, and 0 or -1 turns next-page loading off;
        // for example, a count of 10 sets true and -1 sets false.
        hasNextPage = count > 0;
    }

    @Override
    public void showProgress(boolean show) {
        if (refreshLayout != null) {
            // Null before onCreateContentView, so progress calls that arrive early are ignored.
            refreshLayout.setRefreshing(show);
        }
    }

    @Override
    public void showError(boolean show) {
        ifShowError = show;
    }

    private void showSnackbar(String msg) {
        // Messages are dropped while there is no view to anchor the Snackbar.
        if (rootView != null) {
            SnackbarUtils.LongSnackbar(rootView, msg).show();
        }
    }

    @Override
    public void showNetworkError() {
        showSnackbar("未连接到网络");
    }

    @Override
    public void onFailure(int whichHttp, String errorMsg) {
        // Only this callback stops the spinner itself; the response* callbacks below leave it as
        // it is.
        showProgress(false);
        if (ifShowError) showSnackbar("连接服务器失败");
    }

    @Override
    public void responseError(String errorMsg) {
        if (ifShowError) showSnackbar(errorMsg);
    }

    @Override
    public void responseFailure(String failureMsg) {
        if (ifShowError) showSnackbar(failureMsg);
    }

    @Override
    public void responseNoAuth() {
        showSnackbar("未登录");
    }
}
