// Stand-in for the FlowLayout library's TagAdapter (com.zhy.view.flowlayout): the tags of a TagFlowLayout.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> data;
    private final Set<Integer> preChecked = new HashSet<>();
    private Runnable onDataChanged;

    public TagAdapter(T[] data) {
        this.data = new ArrayList<>(Arrays.asList(data));
    }

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Positions selected when the views are built. */
    public void setSelectedList(int... positions) {
        preChecked.clear();
        for (int p : positions) preChecked.add(p);
        notifyDataChanged();
    }

    public Set<Integer> getPreCheckedList() {
        return preChecked;
    }

    public boolean setSelected(int position, T t) {
        return false;
    }

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }

    /** Rebuilds the tag views of the TagFlowLayout showing this adapter. */
    public void notifyDataChanged() {
        if (onDataChanged != null) onDataChanged.run();
    }

    void setOnDataChanged(Runnable r) {
        onDataChanged = r;
    }
}
