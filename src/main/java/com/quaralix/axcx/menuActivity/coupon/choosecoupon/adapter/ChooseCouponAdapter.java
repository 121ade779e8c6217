/*
 * Binds coupon beans to the rows of the coupon picker list. onCreate inflates the row layout into
 * a CouponHolder, which finds its text views once. onBind writes the title, an amount enlarged
 * with HTML markup, and the end date after a fixed prefix.
 */
package com.quaralix.axcx.menuActivity.coupon.choosecoupon.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.main.bean.ConpousBean;

public class ChooseCouponAdapter extends BaseListAdapter<ConpousBean> {
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_choose_coupon_new, parent, false);
        return new CouponHolder(view);
    }

    /**
     * The cast to CouponHolder holds because onCreate only ever creates that holder type.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder h, int p, ConpousBean bean) {
        ((CouponHolder) h).titleView.setText(bean.getTitle());
        ((CouponHolder) h).amountView.setText(Html.fromHtml("￥ <big><big>" + bean.getAmount() + "</big></big>"));
        ((CouponHolder) h).endTimeView.setText("有效期至"+bean.getEnd_time());
    }

    class CouponHolder extends Holder {
        TextView titleView;
        TextView amountView;
        TextView startTimeView;
        TextView endTimeView;

        public CouponHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            amountView = (TextView) itemView.findViewById(R.id.tv_amount);
            startTimeView = (TextView) itemView.findViewById(R.id.tv_startTime);
            endTimeView = (TextView) itemView.findViewById(R.id.tv_endTime);
        }
    }
}
