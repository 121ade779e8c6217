/*
 * Renders the member's reserved orders: number, set-out time, both addresses and, once a driver has
 * taken the order, the driver's name and phone.
 */
package com.quaralix.axcx.menuActivity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.menuActivity.historyorder.HistoryOrderBean;

/**
 * onCreate inflates the reservation row into a ReservationHolder. onBind casts the holder back and
 * writes one HistoryOrderBean into its five text views, with a fixed label in front of each value.
 */
public class ReservationOrderAdapter extends BaseListAdapter<HistoryOrderBean> {

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_my_reservation_order, parent, false);
        return new ReservationHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, HistoryOrderBean bean) {
        ReservationHolder orderHolder = (ReservationHolder) holder;
        // String concatenation turns a null field into the text "null" after the label, e.g.
        // "订单号：null" when the order number is missing.
        orderHolder.orderNoView.setText("订单号：" + bean.getOrderNo());
        orderHolder.setOutTimeView.setText("出发时间：" + bean.getSetouttime());
        orderHolder.startView.setText("起点：" + bean.getReservation_address());
        orderHolder.endView.setText("终点：" + bean.getDestination());
        // getPhone must not return null here. An empty phone selects the waiting text, and any
        // other value shows the driver's name and phone separated by one space.
        if (bean.getPhone().isEmpty()) {
            orderHolder.driverView.setText("等待司机接单");
        } else {
            orderHolder.driverView.setText("司机：" + bean.getReal_name() + " " + bean.getPhone());
        }
    }

    class ReservationHolder extends BaseListAdapter<HistoryOrderBean>.Holder {

        TextView orderNoView;
        TextView setOutTimeView;
        TextView startView;
        TextView endView;
        TextView driverView;

        /**
         * The five lookups run once per holder, so binding a recycled row only replaces text.
         * Every bind sets all five views, so no text carries over from the previous item.
         */
        public ReservationHolder(View itemView) {
            super(itemView);
            orderNoView = (TextView) itemView.findViewById(R.id.tv_order_no);
            setOutTimeView = (TextView) itemView.findViewById(R.id.tv_set_out_time);
            startView = (TextView) itemView.findViewById(R.id.tv_start);
            endView = (TextView) itemView.findViewById(R.id.tv_end);
            driverView = (TextView) itemView.findViewById(R.id.tv_driver);
        }
    }
}
