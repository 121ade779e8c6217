/*
 * Fetches the coupon list. It points its model at the coupon endpoint and forwards each successful
 * list response to the view's showCouponBeans.
 */
package com.quaralix.axcx.menuActivity.coupon.showcoupon.presenter;

import com.quaralix.axcx.base.params.BasePageParams;
import com.quaralix.axcx.base.request.ListRequest;
import com.quaralix.axcx.menuActivity.coupon.showcoupon.NewShowCouponBean;
import com.quaralix.axcx.menuActivity.coupon.showcoupon.view.ShowCouponView;

import java.util.List;

public class ShowCouponPresenter extends ListRequest<BasePageParams,NewShowCouponBean> {

    ShowCouponView view;
    public ShowCouponPresenter(ShowCouponView view, Class<NewShowCouponBean> clazz) {
        super(view, clazz);
        this.view = view;
        // Set after the super call on the model it builds, so every request this presenter sends
        // goes to this coupon-list endpoint.
        getModel().setApiInterface("http://app.example/api/member/conpous");
    }

    @Override
    public void responseOk(List<NewShowCouponBean> datas) {
        view.showCouponBeans(datas);
    }
}
