/*
 * Contract for a paged list screen: it builds content and title views, can swap its content layout
 * by resource id, takes a list of items, and receives refresh, next-page and per-index refresh
 * calls.
 */
package com.quaralix.axcx.base.activity.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface PageListView<Data> {

    View addCreateView(LayoutInflater inflater,
                       ViewGroup container,
                       Bundle savedInstanceState);

    View addTitleView(LayoutInflater inflater,
                      ViewGroup container,
                      Bundle savedInstanceState);
    void reSetContentView(int resId);


    void onActivityStart();

    // 刷新
    void onRefresh();

    void setData(List<Data> items);

    void onLoadingNextPage();

    void onRefreshIndexPage(final int index);
}
