/*
 * Lists the user's coupons in a vertical RecyclerView. The base list fragment takes its layout
 * manager, adapter, presenter and params from the set* hooks. The presenter fetches coupon beans
 * and hands them back through showCouponBeans, which passes them to setData. Loading runs only on
 * the first load call.
 */
package com.quaralix.axcx.menuActivity.coupon.showcoupon;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.base.bean.BaseHttpMsg;
import com.quaralix.axcx.base.fragment.BaseListFragment;
import com.quaralix.axcx.base.params.BaseParams;
import com.quaralix.axcx.base.request.ListRequest;
import com.quaralix.axcx.menuActivity.coupon.showcoupon.adapter.NewShowCouponAdapter;
import com.quaralix.axcx.menuActivity.coupon.showcoupon.presenter.ShowCouponPresenter;
import com.quaralix.axcx.menuActivity.coupon.showcoupon.view.ShowCouponView;

import java.util.List;

public class NewShowCouponFragment extends BaseListFragment implements ShowCouponView {

    private ShowCouponPresenter presenter;
    private NewShowCouponAdapter adapter;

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
        adapter = new NewShowCouponAdapter();
        return adapter;
    }

    @Override
    public ListRequest setPresenter() {
        // The presenter gets this fragment as its ShowCouponView, which is how responseOk reaches
        // showCouponBeans, plus the bean class its list request is typed on.
        presenter = new ShowCouponPresenter(this,NewShowCouponBean.class);
        return presenter;
    }

    @Override
    public BaseParams setParams() {
        return new BaseParams();
    }

    @Override
    public void showSucceed(BaseHttpMsg main) {
    }

    @Override
    public void load() {
        // refresh only on the first load
        if (!isLoaded) {
            onRefresh();
            // isLoaded is false inside this branch, so negating it sets it true and turns every
            // later load call into a no-op.
            isLoaded = !isLoaded;
        }
    }

    @Override
    public void showCouponBeans(List<NewShowCouponBean> list) {
        // Called from ShowCouponPresenter.responseOk with the fetched list; setData is the base
        // fragment's entry point for showing it.
        setData(list);
    }
}
