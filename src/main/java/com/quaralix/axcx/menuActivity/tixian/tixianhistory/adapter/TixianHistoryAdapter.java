/*
 * Renders withdrawal history records as RecyclerView rows. The base list adapter asks onCreate for
 * a holder, which inflates the row layout and looks up its three text views once. It then calls
 * onBind for each position with that row's bean: the amount and the time get fixed label prefixes,
 * and the status text is shown as given.
 */
package com.quaralix.axcx.menuActivity.tixian.tixianhistory.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.menuActivity.tixian.tixianhistory.TiXianHistoryBean;

public class TixianHistoryAdapter extends BaseListAdapter<TiXianHistoryBean> {


    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the RecyclerView, while RecyclerView itself attaches the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_tixian_new,parent,false);
        return new TixianHistoryHolder(view);
    }

    /**
     * These casts hold because onCreate is the only place holders are made, and it always returns
     * TixianHistoryHolder. For example, an amount of 12.5 shows as the amount label followed by
     * ￥12.5.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, TiXianHistoryBean itemData) {
        ((TixianHistoryHolder)holder).amountView.setText("提现金额： ￥"+itemData.getAmount());
        ((TixianHistoryHolder)holder).statusView.setText(itemData.getStatus());
        ((TixianHistoryHolder)holder).createTimeView.setText("申请时间： "+itemData.getCreate_time());
    }

    /**
     * This is an inner class of the generic base Holder, so the view lookups run once per inflated
     * row and binding needs no findViewById.
     */
    public class TixianHistoryHolder extends BaseListAdapter<TiXianHistoryBean>.Holder{

        TextView amountView;
        TextView statusView;
        TextView createTimeView;

        public TixianHistoryHolder(View itemView) {
            super(itemView);
            amountView = (TextView) itemView.findViewById(R.id.tv_amount);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            createTimeView = (TextView) itemView.findViewById(R.id.tv_create_time);
        }
    }
}
