/*
 * Keeps the items shown in a RecyclerView and leaves views to subclasses. onCreateViewHolder
 * forwards to onCreate, and onBindViewHolder looks up the item, hands it to onBind, then sets a
 * click handler when a listener exists. setData replaces the contents and redraws every row.
 */
package com.quaralix.axcx.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 列表适配器的基类: 子类在 onCreate 中创建 Holder, 在 onBind 中填充条目数据
 */
public abstract class BaseListAdapter<Data> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Data> data = new ArrayList<>();

    private OnItemClickListener<Data> onItemClickListener;

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder holder, int position, Data item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Data item = data.get(position);
        onBind(holder, position, item);
        // The listener is read at bind time, so one set later reaches only rows bound afterwards.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position the row had when it was bound.
                    onItemClickListener.onItemClick(v, position, item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 条目在数据中的位置
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        return holder.getLayoutPosition();
    }

    /**
     * 复制一份数据, 传入的列表之后的改动不影响显示
     */
    public void setData(List<Data> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made through it show only after a notify call.
     */
    public List<Data> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener<Data> listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener<Data> {
        void onItemClick(View view, int position, Data data);
    }

    /**
     * Non-static, so it is created from within an adapter, as new Holder(view) in a subclass.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
