/*
 * Shows withdrawal history records as a paged list. The base page fragment is given a linear
 * layout, a TixianHistoryAdapter, a TixianHistoryPresenter and the paging params. Results from the
 * presenter arrive through showTixianHistory and are handed to setData. load triggers the request,
 * and only its first call on an instance refreshes.
 */
package com.quaralix.axcx.menuActivity.tixian.tixianhistory;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.base.bean.BaseHttpMsg;
import com.quaralix.axcx.base.fragment.BasePageFragment;
import com.quaralix.axcx.base.params.BasePageParams;
import com.quaralix.axcx.base.request.PagedRequest;
import com.quaralix.axcx.menuActivity.tixian.tixianhistory.adapter.TixianHistoryAdapter;
import com.quaralix.axcx.menuActivity.tixian.tixianhistory.view.TixianHistoryView;
import com.quaralix.axcx.menuActivity.tixian.tixianhistory.presenter.TixianHistoryPresenter;

import java.util.List;

public class TixianHistoryFragment extends BasePageFragment implements TixianHistoryView {

    TixianHistoryAdapter adapter;

    @Override
    public void onFragmentStart() {

    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager setLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    public BaseListAdapter setAdapter() {
        adapter = new TixianHistoryAdapter();
        return adapter;
    }

    TixianHistoryPresenter presenter;
    @Override
    public PagedRequest setPresenter() {
        // Each call creates a new presenter, and the field keeps the most recent one.
        presenter = new TixianHistoryPresenter(this,TiXianHistoryBean.class);
        return presenter;
    }

    @Override
    public BasePageParams setParams() {
        return new BasePageParams(1,10);
    }

    @Override
    public void load() {
        // refresh only on the first load
        if (!isLoaded) {
            onRefresh();
            // This line runs only while the flag is false, so flipping it always leaves it true,
            // and later load calls skip the refresh.
            isLoaded = !isLoaded;
        }
    }

    @Override
    public void showSucceed(BaseHttpMsg message) {

    }

    @Override
    public void showTixianHistory(List<TiXianHistoryBean> list) {
        // Hands each delivered list straight to the base list.
        setData(list);
    }
}
