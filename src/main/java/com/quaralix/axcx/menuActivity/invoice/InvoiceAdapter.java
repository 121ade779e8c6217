/*
 * Shows invoiceable orders as rows with a checkbox and keeps each row's checked state in a static
 * map keyed by list position. setData records in preSize how many positions already have an entry
 * (none after a refresh clears the map), so only the positions past them get an unchecked entry,
 * and onBind reads the map to set each checkbox. Row clicks go through a listener that first
 * stores the holder as the row view's tag, so the listener can reach the checkbox.
 */
package com.quaralix.axcx.menuActivity.invoice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.listener.NoDoubleClickListener;

import java.util.HashMap;
import java.util.List;

public class InvoiceAdapter extends BaseListAdapter<InvoiceBean>{

    class InvoiceHolder extends BaseListAdapter<InvoiceBean>.Holder{
        CheckBox checkBox;
        TextView noView;
        TextView startView;
        TextView endView;
        TextView sumView;
        TextView createTimeView;

        public InvoiceHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.chb);
            noView = (TextView) view.findViewById(R.id.tv_no);
            startView = (TextView) view.findViewById(R.id.tv_start);
            endView = (TextView) view.findViewById(R.id.tv_end);
            sumView = (TextView) view.findViewById(R.id.tv_sum);
            createTimeView = (TextView) view.findViewById(R.id.createTime);
        }
    }

    /**
     * Static, so every InvoiceAdapter and the fragment share one map; keys are list positions and
     * values are the checked state.
     */
    private static HashMap<Integer, Boolean> selectionMap = new HashMap<>();

    /**
     * Number of rows that had a map entry before the latest setData; entries below it keep their
     * selection.
     */
    int preSize;
    public void setPreSize(int preSize) {
        this.preSize = preSize;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return selectionMap;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_invoice_new, parent, false);
        return new InvoiceHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, InvoiceBean bean) {
        // Map keys run from 0 to size minus one, so this guard skips positions that have no entry
        // yet.
        if (position < getIsSelected().size()) {
            ((InvoiceHolder)holder).checkBox.setChecked(getIsSelected().get(position));
        }
        ((InvoiceHolder)holder).checkBox.setClickable(false);
        ((InvoiceHolder)holder).noView.setText(bean.getNo());
        ((InvoiceHolder)holder).startView.setText(bean.getReservationAddress());
        ((InvoiceHolder)holder).endView.setText(bean.getDestination());
        ((InvoiceHolder)holder).sumView.setText(bean.getRealPay()+"￥");
        ((InvoiceHolder)holder).createTimeView.setText(bean.getCreateTime());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Items of view type 1 or 2 get no InvoiceBean binding and no click listener.
        if(getItemViewType(position) == 1 || getItemViewType(position) == 2){return;}
        final int realPosition = getRealPosition(viewHolder);
        final InvoiceBean bean = getData().get(realPosition);
        onBind(viewHolder,realPosition,bean);
        if(itemClickListener != null){
            viewHolder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // The tag lets the click handler cast view.getTag() back to InvoiceHolder and
                    // toggle its checkbox.
                    viewHolder.itemView.setTag(viewHolder);
                    itemClickListener.onItemClick(v,realPosition,bean);
                }
            });
        }
    }

    @Override
    public void setData(List<InvoiceBean> data) {
        setPreSize(getIsSelected().size());
        getData().clear();
        getData().addAll(data);
        // Example: with 5 old rows and a new list of 10, keys 5 to 9 are set to false while keys 0
        // to 4 keep their state; a list no longer than before adds no keys.
        for (int i=preSize;i<data.size();i++){
            selectionMap.put(i, false);
        }
        notifyDataSetChanged();
    }

    OnItemClickListener<InvoiceBean> itemClickListener;
    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
