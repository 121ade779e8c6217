/*
 * Shows a paged list of bookable ride trips of one type and books a trip when the user taps its
 * price area. The set* methods supply the layout manager, adapter, presenter and query params, and
 * showTraver hands each loaded page to setData. A tap reaches the adapter's child listener with an
 * amount flag, which opens either a people picker or a confirm dialog. Both paths end in
 * confirmPeer, whose reply comes back through showSucceed; that shows the server message and
 * refreshes the list.
 */
package com.quaralix.axcx.traver.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.base.bean.BaseHttpMsg;
import com.quaralix.axcx.base.fragment.BasePageFragment;
import com.quaralix.axcx.base.params.BasePageParams;
import com.quaralix.axcx.base.request.PagedRequest;
import com.quaralix.axcx.bean.AMapCityBean;
import com.quaralix.axcx.traver.activity.TraverActivity;
import com.quaralix.axcx.traver.adapter.TraverListAdapter;
import com.quaralix.axcx.traver.bean.TraverBean;
import com.quaralix.axcx.traver.dialog.TraverListView;
import com.quaralix.axcx.traver.params.PeerParams;
import com.quaralix.axcx.traver.params.TraverParams;
import com.quaralix.axcx.traver.request.PeerConfirmRequest;
import com.quaralix.axcx.traver.request.TraverListRequest;
import com.quaralix.axcx.utils.SnackbarUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 顺风车 可预约行程列表(type 1市内 2城际 3寄货); 点击价格区域预约: 拼车先选人数
 */
public class TraverPageFragment extends BasePageFragment implements TraverListView {

    /**
     * Dialog items. The chosen index plus one is the people count, so this picker books at most
     * four riders.
     */
    private static final String[] PEOPLE = {"1人", "2人", "3人", "4人"};

    /**
     * Trip type copied from the arguments in onFragmentStart and sent with every list query.
     */
    private int type;
    private TraverListRequest presenter;
    private TraverListAdapter adapter;
    /**
     * Created on the first booking and then reused for later ones.
     */
    private PeerConfirmRequest peerRequest;

    /**
     * Use this factory, not the plain constructor: onFragmentStart and setAdapter call
     * getArguments(), which is null unless setArguments ran.
     */
    public static TraverPageFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        TraverPageFragment fragment = new TraverPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFragmentStart() {
        type = getArguments().getInt("type");
    }

    @Override
    public void load() {
        // isLoaded lets only the first call fetch data; later calls keep the list already loaded.
        if (!isLoaded) {
            onRefresh();
            isLoaded = true;
        }
    }

    /**
     * 预约成功后提示并刷新列表
     */
    @Override
    public void showSucceed(BaseHttpMsg msg) {
        // Matching the API name skips success replies from other requests. Before any booking
        // peerRequest is null, so every message is ignored here.
        if (peerRequest != null && msg.getApi().equals(peerRequest.getModel().getApiInterface())) {
            SnackbarUtils.LongSnackbar(rootView, msg.getMsg()).show();
            onRefresh();
        }
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager setLayoutManager() {
        return new LinearLayoutManager(context);
    }

    @Override
    public BaseListAdapter setAdapter() {
        adapter = new TraverListAdapter();
        // Reads the argument directly instead of the type field, so it does not depend on
        // onFragmentStart having run first.
        adapter.setType(getArguments().getInt("type"));
        adapter.setOnChildItemClickListener(new TraverListAdapter.TraverChildClickListener<TraverBean>() {
            @Override
            public void onChildItemClick(View v, int position, final BigDecimal amount, final TraverBean item) {
                // Flag 1 is a carpool that needs a people count. Flag 2 is a charter and any
                // larger value is a parcel, and both book one person. A flag of 0 or less does
                // nothing.
                if (amount.intValue() == 1) {
                    new AlertDialog.Builder(context).setTitle("选择乘车人数")
                            .setItems(PEOPLE, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // which counts from 0: picking the first item, 1人, books one
                                    // person.
                                    confirmPeer(item, amount, which + 1);
                                }
                            }).show();
                } else if (amount.intValue() > 1) {
                    new AlertDialog.Builder(context).setTitle(amount.intValue() == 2 ? "确认包车？" : "确认寄货？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Charter and parcel bookings always send a people count of 1.
                                    confirmPeer(item, amount, 1);
                                }
                            }).show();
                }
            }
        });
        return adapter;
    }

    private void confirmPeer(TraverBean item, BigDecimal amountType, int people) {
        // Because the request is created lazily, progress display is switched on once, on the
        // first booking only.
        if (peerRequest == null) {
            peerRequest = new PeerConfirmRequest(this);
            peerRequest.showProgress(true);
        }
        // Each confirmed tap sends a new request carrying the trip id, the amount flag as the
        // booking kind and the people count.
        peerRequest.accessServer(new PeerParams(item.getId(), amountType, new BigDecimal(people)));
    }

    @Override
    public PagedRequest setPresenter() {
        presenter = new TraverListRequest(this, TraverBean.class);
        return presenter;
    }

    /**
     * 按定位所在城市查询(没有定位时不限城市)
     */
    @Override
    public BasePageParams setParams() {
        // Stays null when the host is not TraverActivity or has no city yet, so the query is not
        // limited to one city.
        String cityCode = null;
        if (getActivity() instanceof TraverActivity) {
            AMapCityBean cityBean = ((TraverActivity) getActivity()).getCityBean();
            if (cityBean != null) cityCode = cityBean.getAdcode();
        }
        // Rebuilt on every call, so the activity's current city is read each time the list is
        // queried. The tab type goes in the fourth slot and the third is the constant 2.
        return new TraverParams(1, 5, new BigDecimal(2), new BigDecimal(type), cityCode, null);
    }

    @Override
    public void showTraver(List<TraverBean> result) {
        setData(result);
    }
}
