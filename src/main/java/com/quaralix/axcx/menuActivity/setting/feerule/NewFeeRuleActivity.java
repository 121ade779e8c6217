/*
 * Shows a fixed list of three service types and, when a row is tapped, opens the fee rule web page
 * for that type in MyWebViewActivity. The city code starts at a default and is replaced by the
 * district code from a sticky location event with request code 400. A ReferralPresenter, started
 * on the first onActivityStart, delivers the client through clientBean. A non-empty company on
 * that client adds a companyId to the page address. Pull-to-refresh is disabled, and no paged
 * request or params are supplied, so the list shows the rows set in onActivityStart.
 */
package com.quaralix.axcx.menuActivity.setting.feerule;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.quaralix.axcx.R;
import com.quaralix.axcx.base.activity.BaseListActivity;
import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.base.bean.BaseEvent;
import com.quaralix.axcx.base.bean.BaseHttpMsg;
import com.quaralix.axcx.base.params.BasePageParams;
import com.quaralix.axcx.base.request.PagedRequest;
import com.quaralix.axcx.bean.ClientBean;
import com.quaralix.axcx.menuActivity.MyWebViewActivity;
import com.quaralix.axcx.menuActivity.setting.feerule.adapter.FeeRuleAdapter;
import com.quaralix.axcx.menuActivity.tuijian.presenter.ReferralPresenter;
import com.quaralix.axcx.menuActivity.tuijian.view.FeeRuleView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class NewFeeRuleActivity extends BaseListActivity implements FeeRuleView {

    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return null;
    }

    String url;
    /**
     * Default used until a location event supplies a district code; sent as cityCode in the fee
     * page query.
     */
    String cityCode = "340100";
    /**
     * Overwritten on each tap at positions 0 to 2. Any other position keeps the previous value,
     * which is 1 before the first such tap.
     */
    int serviceType = 1;
    /**
     * Null until clientBean is called; the tap handler then builds the address without a
     * companyId.
     */
    ClientBean client;

    @Override
    public void onActivityStart() {
        setTitle("收费标准");
        getRefreshLayout().setEnabled(false);
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.type_daiJia));
        list.add(getString(R.string.type_shunFengChe));
        list.add(getString(R.string.type_zhuanXian));
        // The order of these rows is what the click handler relies on: positions 0, 1 and 2 map to
        // service types 2, 5 and 6.
        setData(list);

        // Only the first onActivityStart on this instance creates the presenter and requests the
        // client; later calls skip it.
        if (presenter == null) {
            presenter = new ReferralPresenter(this, ClientBean.class);
            presenter.accessServer(null);
        }
    }

    /**
     * Sticky, so a location posted before this subscriber registered is still delivered, on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread, sticky = true)
    public void getAMapLocationEvent(BaseEvent<AMapLocation> event) {
        if (event.getRequestCode() == 400) {
            if (event.getContent() != null) {
                String aCode = event.getContent().getAdCode();
                // A null or empty district code is ignored, so the previous city code stays in
                // use.
                if (aCode != null && !aCode.isEmpty())
                    cityCode = aCode;
            }
        }
    }

    @Override
    public void showSucceed(BaseHttpMsg message) {

    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager setLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    FeeRuleAdapter adapter;

    @Override
    public BaseListAdapter setAdapter() {
        adapter = new FeeRuleAdapter();
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object obj) {
                switch (position) {
                    case 0:
                        serviceType = 2;
                        break;
                    case 1:
                        serviceType = 5;
                        break;
                    case 2:
                        serviceType = 6;
                        break;
                }
                // Starts empty, so a missing client falls into the branch without companyId.
                // getCompany may also return null, which the next check covers.
                String company = "";
                if (client != null) {
                    company = client.getCompany();
                }
                if (company != null && !company.isEmpty()) {
                    // With the default city, a tap on the first row and a company of 12, the query
                    // becomes cityCode=340100&type=2&serviceType=2&companyId=12.
                    url = "http://rides.example/www/calrule?"
                            + "cityCode=" + cityCode
                            + "&type=2"
                            + "&serviceType=" + serviceType
                            + "&companyId=" + company
                    ;
                } else {
                    url = "http://rides.example/www/calrule?"
                            + "cityCode=" + cityCode
                            + "&type=2"
                            + "&serviceType=" + serviceType;
                }
                if (url != null && !url.isEmpty()) {
                    Intent intent = new Intent(mActivity, MyWebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
        return adapter;
    }

    /**
     * No paged request or parameters are supplied here or in setParams; the list content comes
     * from setData in onActivityStart.
     */
    @Override
    public PagedRequest setPresenter() {
        return null;
    }

    @Override
    public BasePageParams setParams() {
        return null;
    }


    ReferralPresenter presenter;

    /**
     * Result callback from ReferralPresenter. The stored client affects only addresses built on
     * taps made after it arrives.
     */
    @Override
    public void clientBean(ClientBean bean) {
        this.client = bean;
    }
}
