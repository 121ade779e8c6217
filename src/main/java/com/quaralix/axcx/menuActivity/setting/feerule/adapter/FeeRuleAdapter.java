/*
 * Renders each string row of the fee rule list into the lv_fee_rule_new layout. The string is
 * written into the row's tv_type text view through a holder that finds the view once.
 */
package com.quaralix.axcx.menuActivity.setting.feerule.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.adapter.BaseListAdapter;

public class FeeRuleAdapter extends BaseListAdapter<String> {
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lv_fee_rule_new, parent, false);
        return new FeeRuleHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, String data) {
        FeeRuleHolder h = (FeeRuleHolder) holder;
        // The row string is shown as-is, so the activity's list order is the order on screen.
        h.typeView.setText(data);
    }

    class FeeRuleHolder extends BaseListAdapter<String>.Holder {

        TextView typeView;

        public FeeRuleHolder(View itemView) {
            super(itemView);
            // Looked up once per inflated row, so onBind only sets text on reused holders.
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
        }
    }
}
