/*
 * Callback the coupon presenter uses to hand a fetched coupon list to the screen showing it.
 */
package com.quaralix.axcx.menuActivity.coupon.showcoupon.view;

import com.quaralix.axcx.base.mvp.view.ListView;
import com.quaralix.axcx.menuActivity.coupon.showcoupon.NewShowCouponBean;

import java.util.List;

public interface ShowCouponView extends ListView {
    void showCouponBeans(List<NewShowCouponBean> list);
}
