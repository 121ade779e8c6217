/*
 * Paged list fragment: a refresh asks the PagedRequest to start over with setParams(), and
 * scrolling down to the bottom asks it for the next page. The hasNextPage flag, set by isNextPage
 * after each response, gates the next-page load.
 */
package com.quaralix.axcx.base.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaralix.axcx.base.params.BasePageParams;
import com.quaralix.axcx.base.request.PagedRequest;

/**
 * 分页列表 Fragment: 刷新从第一页开始, 滑到底部且上一页满页时加载下一页
 */
public abstract class BasePageFragment extends BaseRecyclerFragment {

    private PagedRequest pagedRequest;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateContentView(inflater, container, savedInstanceState);
        if (pagedRequest == null) {
            pagedRequest = setPresenter();
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Fires only on a downward scroll that can no longer scroll further down, and only
                // while a next page is possible.
                if (dy > 0 && hasNextPage && !rv.canScrollVertically(1)) {
                    // Cleared before loading so that repeated scroll events do not request the
                    // same page twice; the next response sets it again through isNextPage.
                    hasNextPage = false;
                    onLoadingNextPage();
                }
            }
        });
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRefresh() {
        if (pagedRequest != null) {
            pagedRequest.refresh(setParams());
        }
    }

    public void onLoadingNextPage() {
        if (pagedRequest != null) {
            pagedRequest.loading();
        }
    }

    public abstract PagedRequest setPresenter();

    public abstract BasePageParams setParams();
}
