/*
 * Shows one tab's history orders as a list. The service type and time range arrive as fragment
 * arguments, are read in onFragmentStart, and become a cached HistoryOrderParams that the list
 * request uses. When the activity posts a HistoryOrderEvent for this fragment's service type, the
 * cached params take the new time type and the list is refreshed.
 */
package com.quaralix.axcx.menuActivity.historyorder;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.base.bean.BaseHttpMsg;
import com.quaralix.axcx.base.fragment.BaseListFragment;
import com.quaralix.axcx.base.params.BaseParams;
import com.quaralix.axcx.base.request.ListRequest;
import com.quaralix.axcx.menuActivity.historyorder.adapter.HistoryOrderAdapter;
import com.quaralix.axcx.menuActivity.historyorder.presenter.HistoryOrderPresenter;
import com.quaralix.axcx.menuActivity.historyorder.view.HistoryOrderView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.math.BigDecimal;
import java.util.List;

public class HistoryOrderFragment extends BaseListFragment implements HistoryOrderView {

    HistoryOrderAdapter adapter;
    HistoryOrderParams params;
    private int serviceType;
    private int timeType;

    /**
     * Both values go into the argument bundle so they come back with the fragment; timeType is the
     * starting time range, serviceType selects which orders this page lists.
     */
    public static HistoryOrderFragment newInstance(int timeType, int serviceType) {
        Bundle bundle = new Bundle();
        HistoryOrderFragment fragment = new HistoryOrderFragment();
        bundle.putInt("serviceType", serviceType);
        bundle.putInt("timeType", timeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void load() {
        // Refresh only the first time the page is loaded
        if (!isLoaded) {
            onRefresh();
            isLoaded = !isLoaded;
        }
    }

    @Override
    public void showSucceed(BaseHttpMsg baseHttpMsg) {
    }

    @Override
    public void onFragmentStart() {
        // These must be read before setParams first runs, since the params are built from them.
        serviceType = getArguments().getInt("serviceType");
        timeType = getArguments().getInt("timeType");
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager setLayoutManager() {
        return new LinearLayoutManager(context);
    }

    @Override
    public BaseListAdapter setAdapter() {
        adapter = new HistoryOrderAdapter();
        return adapter;
    }

    @Override
    public ListRequest setPresenter() {
        return new HistoryOrderPresenter(this, HistoryOrderBean.class);
    }

    @Override
    public BaseParams setParams() {
        // Built once and reused, so a type set later by onHistoryOrderEvent is kept for every
        // following request.
        if (params == null) {
            params = new HistoryOrderParams(new BigDecimal(timeType), new BigDecimal(serviceType));
        }
        return params;
    }

    @Override
    public void showHistoryOrder(List<HistoryOrderBean> orders) {
        setData(orders);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onHistoryOrderEvent(HistoryOrderEvent event) {
        // compareTo ignores scale, unlike equals; only the page whose service type equals the
        // event's reacts, e.g. an event with service type 5 refreshes the second page only.
        if (event.getServiceType().compareTo(new BigDecimal(serviceType)) == 0) {
            params.setType(event.getType());
            onRefresh();
        }
    }
}
