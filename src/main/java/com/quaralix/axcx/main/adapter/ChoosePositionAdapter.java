/*
 * Lists map points of interest in a RecyclerView, one row per PoiItem from the base list's data.
 * onCreate inflates a row and its holder caches the SuperTextLayout, and onBind fills in the title
 * and the address text. onBindViewHolder also attaches a click handler to that layout, which
 * passes the row's position and PoiItem to the registered listener.
 */
package com.quaralix.axcx.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.core.PoiItem;
import com.quaralix.axcx.R;
import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.main.utils.AMapUtils;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.view.textview.SuperTextLayout;

public class ChoosePositionAdapter extends BaseListAdapter<PoiItem> {

    /**
     * Stays null until setOnChildItemClickListener is called; it is declared raw, so the data
     * argument arrives typed as Object.
     */
    OnChildItemClickListener childItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_position, parent, false);
        return new ChoosePositionHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Both position and poiItem are captured when the row is bound, so a click reports the
        // index the row had at that bind.
        final PoiItem poiItem = getData().get(position);
        // A handler is attached only while a listener is set, so rows bound before
        // setOnChildItemClickListener do not report clicks until they are bound again.
        if (childItemClickListener != null) {
            ((ChoosePositionHolder) holder).stl_position.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.i("onClick: ");
                    childItemClickListener.onChildItemClick(v, position, poiItem);
                }
            });
        }
    }

    /**
     * The address line is the PoiItem snippet after it is formatted by AMapUtils.getAddressStr.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, PoiItem item) {
        ((ChoosePositionHolder) holder).stl_position.setLeftString(item.getTitle())
                .setLeftBottomString(AMapUtils.getAddressStr(item.getSnippet()));
    }

    class ChoosePositionHolder extends Holder {

        SuperTextLayout stl_position;

        public ChoosePositionHolder(View itemView) {
            super(itemView);
            stl_position = (SuperTextLayout) itemView.findViewById(R.id.stl_position);
        }
    }

    public void setOnChildItemClickListener(OnChildItemClickListener childItemClickListener) {
        this.childItemClickListener = childItemClickListener;
    }

    public interface OnChildItemClickListener<Data> {
        void onChildItemClick(View view, int position, Data data);
    }
}
