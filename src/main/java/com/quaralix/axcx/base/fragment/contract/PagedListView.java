/*
 * Declares callbacks a paged-list Fragment implements to refresh, load the next page, refresh a
 * given page, swap content views and receive list data.
 */
package com.quaralix.axcx.base.fragment.contract;

import android.view.View;

import java.util.List;

/**
 * 分页列表Fragment 的刷新、翻页与数据设置
 */
public interface PagedListView<Data>  {

    void onRefresh();

    void onLoadingNextPage();

    void onRefreshIndexPage(int page);


    void reSetContentView(int id);

    void addCreateView(View view);

    void setData(List<Data> mData);

    void onFragmentStart();

}
