/*
 * Lists the people the user has referred, built on the base list fragment. The base class obtains
 * its layout manager, adapter, presenter and request params from the set methods. The presenter
 * loads TuiJianPeopleBean records and returns them through showTuiJianPeopleBeans, which hands
 * them to setData for the adapter. Only the first load call starts a refresh.
 */
package com.quaralix.axcx.menuActivity.tuijian.tuijianpeople;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.base.bean.BaseHttpMsg;
import com.quaralix.axcx.base.fragment.BaseListFragment;
import com.quaralix.axcx.base.params.BaseParams;
import com.quaralix.axcx.base.request.ListRequest;
import com.quaralix.axcx.menuActivity.tuijian.tuijianpeople.adapter.TuiJianPeopleAdapter;
import com.quaralix.axcx.menuActivity.tuijian.tuijianpeople.presenter.TuiJianPeoplePresenter;
import com.quaralix.axcx.menuActivity.tuijian.tuijianpeople.view.TuiJianPeopleView;

import java.util.List;

public class TuiJianPeopleFragment extends BaseListFragment implements TuiJianPeopleView{

    private TuiJianPeoplePresenter presenter;

    private TuiJianPeopleAdapter adapter;

    @Override
    public void load() {

        // refresh only the first time the fragment is loaded
        if(!loaded){
            onRefresh();
            loaded=!loaded;
        }

    }

    @Override
    public void onFragmentStart() {

    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager setLayoutManager() {
        return new LinearLayoutManager(context);
    }

    @Override
    public BaseListAdapter setAdapter() {
        adapter = new TuiJianPeopleAdapter();
        return adapter;
    }

    @Override
    public ListRequest setPresenter() {
        // The bean class tells the list request which type to parse each record into.
        presenter = new TuiJianPeoplePresenter(this,TuiJianPeopleBean.class);

        return presenter;
    }

    @Override
    public BaseParams setParams() {
        // Default params with no values set, so the request adds no filters of its own.
        return new BaseParams();
    }

    @Override
    public void showSucceed(BaseHttpMsg baseHttpMsg) {

    }

    @Override
    public void showTuiJianPeopleBeans(List<TuiJianPeopleBean> peopleBeans) {

        setData(peopleBeans);

    }
}
