/*
 * Shows the user's account log as a paged list inside a fragment. The base page fragment asks for
 * a linear layout manager, the adapter, the presenter and the page parameters. The presenter
 * fetches pages and hands each parsed list back through showAccountInfo, which passes it to
 * setData for the adapter. Only the first call to load triggers a refresh; later calls do nothing.
 */
package com.quaralix.axcx.menuActivity.account.accountinfo;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.base.bean.BaseHttpMsg;
import com.quaralix.axcx.base.fragment.BasePageFragment;
import com.quaralix.axcx.base.params.BasePageParams;
import com.quaralix.axcx.base.request.PagedRequest;
import com.quaralix.axcx.menuActivity.account.accountinfo.adapter.MyAccountInfoAdapter;
import com.quaralix.axcx.menuActivity.account.accountinfo.presenter.AccountInfoPresenter;
import com.quaralix.axcx.menuActivity.account.accountinfo.view.AccountInfoView;

import java.util.List;

public class AccountFragment extends BasePageFragment implements AccountInfoView {

    AccountInfoPresenter presenter;

    MyAccountInfoAdapter adapter;


    @Override
    public void onFragmentStart() {

    }

    @Override
    public void load() {
        // refresh only on the first load
        if (!isLoaded) {
            // Flipping the flag after refreshing turns false into true, so a later load call skips
            // the fetch and the list is not reloaded each time the fragment becomes visible.
            onRefresh();
            isLoaded = !isLoaded;
        }
    }

    @Override
    public void showSucceed(BaseHttpMsg msg) {

    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager setLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    public BaseListAdapter setAdapter() {
        adapter = new MyAccountInfoAdapter();
        return adapter;
    }

    @Override
    public PagedRequest setPresenter() {
        presenter = new AccountInfoPresenter(this, MyAccountInfoBean.class);
        return presenter;
    }

    @Override
    public BasePageParams setParams() {
        return new BasePageParams(1, 10);
    }

    @Override
    public void showAccountInfo(List<MyAccountInfoBean> list) {
        setData(list);
    }
}
