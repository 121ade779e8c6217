/*
 * Shows a paged list of special lines for one line type and books a seat or a whole car on them.
 * The set* methods supply the layout manager, adapter, presenter and query params. setParams also
 * stores the located city code in a field that confirmPeer later sends with each booking, so a
 * booking uses the city of the most recent list query. A price tap gives an amount flag: a carpool
 * asks for a people count and anything else asks to confirm a charter. Both end in confirmPeer,
 * and showSucceed reacts only to that request's reply.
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
import com.quaralix.axcx.traver.adapter.ZhuanXianListAdapter;
import com.quaralix.axcx.traver.bean.TraverBean;
import com.quaralix.axcx.traver.dialog.TraverListView;
import com.quaralix.axcx.traver.params.TraverParams;
import com.quaralix.axcx.traver.params.ZhuanXianPeerParams;
import com.quaralix.axcx.traver.request.SpecialCarListRequest;
import com.quaralix.axcx.traver.request.ZhuanXianPeerRequest;
import com.quaralix.axcx.utils.SnackbarUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 专线 线路列表(lineType 47城际 48机场接机 46机场送机); 点击拼车/包车预约, 拼车先选人数
 */
public class ZhuanXianPageFragment extends BasePageFragment implements TraverListView {

    /**
     * Picker items. Index plus one gives a count from 1 to 4.
     */
    private static final String[] PEOPLE = {"1人", "2人", "3人", "4人"};

    /**
     * Line type from the arguments, sent as the third query parameter.
     */
    private int lineType;
    /**
     * State shared by two methods: setParams writes it and confirmPeer reads it. It is null before
     * the first query or when no city is known.
     */
    private String cityCode;
    private SpecialCarListRequest presenter;
    private ZhuanXianListAdapter adapter;
    /**
     * Built on the first booking and reused afterwards.
     */
    private ZhuanXianPeerRequest peerRequest;

    /**
     * getArguments() is null for a fragment made without this factory, and onFragmentStart would
     * then throw.
     */
    public static ZhuanXianPageFragment newInstance(int lineType) {
        Bundle args = new Bundle();
        args.putInt("lineType", lineType);
        ZhuanXianPageFragment fragment = new ZhuanXianPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFragmentStart() {
        lineType = getArguments().getInt("lineType");
    }

    @Override
    public void load() {
        // Only the first call loads; isLoaded keeps later calls from fetching again.
        if (!isLoaded) {
            onRefresh();
            isLoaded = true;
        }
    }

    @Override
    public void showSucceed(BaseHttpMsg msg) {
        // Handles only the booking request's reply. peerRequest is null until the user books.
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
        adapter = new ZhuanXianListAdapter();
        adapter.setOnChildItemClickListener(new ZhuanXianListAdapter.ZhuanXianChildClickListener<TraverBean>() {
            @Override
            public void onChildItemClick(View v, int position, final BigDecimal amount, final TraverBean item) {
                // Flag 1 is a carpool and opens the people picker. Every other value, 0 and
                // negatives included, is treated as a charter.
                if (amount.intValue() == 1) {
                    new AlertDialog.Builder(context).setTitle("选择乘车人数")
                            .setItems(PEOPLE, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // which counts from 0, so 3人 at index 2 books three people.
                                    confirmPeer(item, amount, which + 1);
                                }
                            }).show();
                } else {
                    new AlertDialog.Builder(context).setTitle("确认包车？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A charter always books with a people count of 1.
                                    confirmPeer(item, amount, 1);
                                }
                            }).show();
                }
            }
        });
        return adapter;
    }

    private void confirmPeer(TraverBean item, BigDecimal amountType, int people) {
        // Progress display is switched on once, when the request is first created.
        if (peerRequest == null) {
            peerRequest = new ZhuanXianPeerRequest(this);
            peerRequest.showProgress(true);
        }
        // Unlike the ride list, this booking also carries cityCode. That is the value from the
        // latest setParams call, and it may be null.
        peerRequest.accessServer(new ZhuanXianPeerParams(item.getId(), amountType, new BigDecimal(people), cityCode));
    }

    @Override
    public PagedRequest setPresenter() {
        presenter = new SpecialCarListRequest(this, TraverBean.class);
        return presenter;
    }

    /**
     * 按线路类型与定位所在城市查询(没有定位时不限城市)
     */
    @Override
    public BasePageParams setParams() {
        // Reset first, so a lost location does not keep the previous city.
        cityCode = null;
        if (getActivity() instanceof TraverActivity) {
            AMapCityBean cityBean = ((TraverActivity) getActivity()).getCityBean();
            if (cityBean != null) cityCode = cityBean.getAdcode();
        }
        // The line type fills the slot where the ride list passes a fixed 2, and the following
        // slot is null instead of a trip type.
        return new TraverParams(1, 5, new BigDecimal(lineType), null, cityCode, null);
    }

    @Override
    public void showTraver(List<TraverBean> result) {
        setData(result);
    }
}
