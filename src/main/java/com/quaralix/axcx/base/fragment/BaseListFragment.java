/*
 * Fragment for a list without paging: after the base class builds the view, it obtains its
 * ListRequest once from setPresenter. Each pull-to-refresh sends setParams() through accessServer
 * to reload the whole list.
 */
package com.quaralix.axcx.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaralix.axcx.base.params.BaseParams;
import com.quaralix.axcx.base.request.ListRequest;

/**
 * 不分页的列表 Fragment: 刷新时以 setParams 的参数重新请求整个列表
 */
public abstract class BaseListFragment extends BaseRecyclerFragment {

    private ListRequest listRequest;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateContentView(inflater, container, savedInstanceState);
        // Kept across view recreation so the same request object is reused.
        if (listRequest == null) {
            listRequest = setPresenter();
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRefresh() {
        if (listRequest != null) {
            listRequest.accessServer(setParams());
        }
    }

    public abstract ListRequest setPresenter();

    public abstract BaseParams setParams();
}
