/*
 * Binds TraverBean rows into the lv_zhuanxian row layout, showing duration, distance, cities,
 * addresses and up to two price areas, and reports taps on those areas to one child-click
 * listener. onCreate inflates a row into ZhuanXianViewHolder, which looks up its views once, and
 * onBind fills them from the item. onBindViewHolder runs the base binding and then attaches
 * handlers that pass 1 for pinChe and 2 for baoChe as the amount argument.
 */
package com.quaralix.axcx.traver.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.traver.bean.TraverBean;

import java.math.BigDecimal;

public class ZhuanXianListAdapter extends BaseListAdapter<TraverBean> {

    /**
     * The amount argument is an area code, not a price.
     */
    public interface ZhuanXianChildClickListener<Data> {
        void onChildItemClick(View v, int position, BigDecimal amount, Data item);
    }

    /**
     * Set this before rows bind; a row bound with no listener gets no click handlers until it is
     * rebound.
     */
    public void setOnChildItemClickListener(ZhuanXianChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lv_zhuanxian, viewGroup, false);
        return new ZhuanXianViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The handlers capture this bind's bean and position but read the listener field at tap
        // time.
        final TraverBean bean = getData().get(position);
        if (listener != null) {
            ((ZhuanXianViewHolder) holder).pinCheLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onChildItemClick(view, position, new BigDecimal(1), bean);
                }
            });
            ((ZhuanXianViewHolder) holder).baoCheLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onChildItemClick(view, position, new BigDecimal(2), bean);
                }
            });
        }
    }

    /**
     * Duration and distance are inserted without checks; string concatenation turns a null value
     * into the literal text null.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, TraverBean item) {

        ((ZhuanXianViewHolder) holder).timeText.setText(Html.fromHtml("<font color='#646464'>" + item.getRequiredTime() + "</font><br/>时长约"));
        ((ZhuanXianViewHolder) holder).distanceText.setText(Html.fromHtml("<font color='#646464'>" + item.getDistance() + "</font> 千米<br/>距离约"));
        ((ZhuanXianViewHolder) holder).startCity.setText(item.getStartCity());
        ((ZhuanXianViewHolder) holder).endCity.setText(item.getEndCity());
        ((ZhuanXianViewHolder) holder).startAddress.setText(item.getStartAddress());
        ((ZhuanXianViewHolder) holder).endAddress.setText(item.getEndAddress());

        // Shown for any non-null value other than "" and "0", so "0.00" is shown and "0" hides the
        // area. The else branch resets recycled rows. There is no type filter here, so these two
        // checks alone decide visibility.
        if (item.getPinCheAmount() != null && !item.getPinCheAmount().equals("") && !item.getPinCheAmount().equals("0")) {
            ((ZhuanXianViewHolder) holder).pinCheLayout.setVisibility(View.VISIBLE);
            ((ZhuanXianViewHolder) holder).pinCheAmountText.setText(Html.fromHtml("<font color='#Fe8a03'><big>" + item.getPinCheAmount() + "</big></font> 元<br/>拼车价"));
        } else {
            ((ZhuanXianViewHolder) holder).pinCheLayout.setVisibility(View.GONE);
        }
        if (item.getBaoCheAmount() != null && !item.getBaoCheAmount().equals("") && !item.getBaoCheAmount().equals("0")) {
            ((ZhuanXianViewHolder) holder).baoCheLayout.setVisibility(View.VISIBLE);
            ((ZhuanXianViewHolder) holder).baoCheAmountText.setText(Html.fromHtml("<font color='#Fe8a03'><big>" + item.getBaoCheAmount() + "</big></font> 元<br/>包车价"));
        } else {
            ((ZhuanXianViewHolder) holder).baoCheLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row views, looked up once per inflated layout and reused on each bind.
     */
    class ZhuanXianViewHolder extends Holder {
        TextView timeText, distanceText;
        TextView startCity, endCity;
        TextView startAddress, endAddress;
        // 包车、拼车 区域
        LinearLayout baoCheLayout, pinCheLayout;
        ImageView baoCheButton, pinCheButton;
        TextView pinCheAmountText, baoCheAmountText;

        public ZhuanXianViewHolder(View v) {
            super(v);
            timeText = (TextView) v.findViewById(R.id.tv_time);
            distanceText = (TextView) v.findViewById(R.id.tv_distance);
            startCity = (TextView) v.findViewById(R.id.tv_start_city);
            endCity = (TextView) v.findViewById(R.id.tv_end_city);
            startAddress = (TextView) v.findViewById(R.id.tv_start_address);
            endAddress = (TextView) v.findViewById(R.id.tv_end_address);

            baoCheLayout = (LinearLayout) v.findViewById(R.id.ly_baoche);
            pinCheLayout = (LinearLayout) v.findViewById(R.id.ly_pinche);
            baoCheButton = (ImageView) v.findViewById(R.id.btn_baoche);
            pinCheButton = (ImageView) v.findViewById(R.id.btn_pinche);
            pinCheAmountText = (TextView) v.findViewById(R.id.amount_pinChe);
            baoCheAmountText = (TextView) v.findViewById(R.id.amount_baoChe);
        }
    }

    /**
     * Raw-typed, and null until setOnChildItemClickListener runs.
     */
    private ZhuanXianChildClickListener listener;

}
