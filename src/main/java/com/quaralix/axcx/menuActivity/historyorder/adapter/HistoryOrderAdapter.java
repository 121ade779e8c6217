/*
 * Binds each HistoryOrderBean of the order history list to a row of the lv_history_order_new
 * layout. onCreate inflates a row and wraps it in a HistoryOrderHolder, which looks up its text
 * views once. onBind then only sets text, adding labels and units (km, ￥) to the bean values.
 */
package com.quaralix.axcx.menuActivity.historyorder.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.menuActivity.historyorder.HistoryOrderBean;

public class HistoryOrderAdapter extends BaseListAdapter<HistoryOrderBean> {

    /**
     * Caches the row's text views so rebinding a recycled row needs no findViewById calls.
     */
    class HistoryOrderHolder extends BaseListAdapter<HistoryOrderBean>.Holder {
        TextView orderNoView ;
        TextView realPayView ;
        TextView createTimeView ;
        TextView reservationAddressView ;
        TextView destinationView ;
        TextView distanceView ;
        TextView remoteFeeView ;
        TextView roadTollView ;
        TextView otherChargesView ;

        public HistoryOrderHolder(View view) {
            super(view);
            orderNoView = (TextView) view.findViewById(R.id.tv_orderNo);
            realPayView = (TextView) view.findViewById(R.id.tv_real_pay);
            createTimeView = (TextView) view.findViewById(R.id.tv_create_time);
            reservationAddressView = (TextView) view.findViewById(R.id.tv_reservation_address);
            destinationView = (TextView) view.findViewById(R.id.tv_destination);
            distanceView = (TextView) view.findViewById(R.id.tv_distance);
            remoteFeeView = (TextView) view.findViewById(R.id.tv_remote_fee);
            roadTollView = (TextView) view.findViewById(R.id.tv_road_toll);
            otherChargesView = (TextView) view.findViewById(R.id.tv_other_charges);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_history_order_new,parent,false);
        return new HistoryOrderHolder(view);
    }

    /**
     * The cast holds because onCreate only ever returns HistoryOrderHolder. Every field is set on
     * each bind, so a recycled row keeps no text from an earlier order. The paid amount goes
     * through Html.fromHtml so the number shows in larger type, e.g. 25.5 becomes a big 25.5
     * followed by ￥. Distance gets a km suffix and each fee a ￥ suffix.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder holder,int position,HistoryOrderBean bean) {
        ((HistoryOrderHolder) holder).orderNoView.setText("订单号："+bean.getOrderNo());
        ((HistoryOrderHolder) holder).realPayView.setText(bean.getReal_pay());
        ((HistoryOrderHolder) holder).realPayView.setText(Html.fromHtml("<big>"+bean.getReal_pay()+"</big> ￥"));
        ((HistoryOrderHolder) holder).createTimeView.setText(bean.getCreate_time());
        ((HistoryOrderHolder) holder).reservationAddressView.setText(bean.getReservation_address());
        ((HistoryOrderHolder) holder).destinationView.setText(bean.getDestination());
        ((HistoryOrderHolder) holder).distanceView.setText(bean.getDistance()+" km");
        ((HistoryOrderHolder) holder).remoteFeeView.setText(bean.getRemote_fee()+" ￥");
        ((HistoryOrderHolder) holder).roadTollView.setText(bean.getRoad_toll()+" ￥");
        ((HistoryOrderHolder) holder).otherChargesView.setText(bean.getOther_charges()+" ￥");
    }

}
