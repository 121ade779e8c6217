/*
 * Renders each coupon as a row. onCreate inflates the row layout into a CouponViewHolder that
 * caches its text views, and onBind fills the title, amount and end date from the bean at that
 * position.
 */
package com.quaralix.axcx.menuActivity.coupon.showcoupon.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.menuActivity.coupon.showcoupon.NewShowCouponBean;

public class NewShowCouponAdapter extends BaseListAdapter<NewShowCouponBean> {

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params from the
        // RecyclerView while leaving the attaching to the RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_choose_coupon_new, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, NewShowCouponBean data) {

        ((CouponViewHolder) holder).titleView.setText(data.getTitle());
        ((CouponViewHolder) holder).amountView.setText(Html.fromHtml("￥ <big><big>" + data.getAmount() + "</big></big>"));
        ((CouponViewHolder) holder).endTimeView.setText("有效期至"+data.getEnd_time());
    }

    class CouponViewHolder extends BaseListAdapter<NewShowCouponBean>.Holder {

        TextView titleView;
        TextView amountView;
        TextView startTimeView;
        TextView endTimeView;

        public CouponViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            amountView = (TextView) itemView.findViewById(R.id.tv_amount);
            startTimeView = (TextView) itemView.findViewById(R.id.tv_startTime);
            endTimeView = (TextView) itemView.findViewById(R.id.tv_endTime);
        }
    }

}
