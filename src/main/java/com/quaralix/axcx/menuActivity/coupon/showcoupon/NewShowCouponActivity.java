/*
 * Hosts the coupon screen: the base activity receives the inflated coupon layout as its body, gets
 * no custom title view, and has its title text set once the activity starts.
 */
package com.quaralix.axcx.menuActivity.coupon.showcoupon;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.activity.MBaseActivity;

public class NewShowCouponActivity extends MBaseActivity{

    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No custom title view is supplied; the title text is set in onActivityStart instead.
        return null;
    }

    @NonNull
    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_coupon_new,null);
    }

    @Override
    public void onActivityStart() {
        setTitle("优惠券");
    }
}
