// Stand-in for the FlowLayout library's TagFlowLayout (com.zhy.view.flowlayout): builds one checkable tag per
// adapter item and tracks which are selected as they are clicked (at most maxSelectCount, -1 = no limit; with 1
// a click moves the selection).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter adapter;
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new LinkedHashSet<>();
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChanged(new Runnable() {
            @Override
            public void run() {
                build();
            }
        });
        selected.clear();
        build();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public void setMaxSelectCount(int count) {
        if (count >= 0 && selected.size() > count) selected.clear();
        this.maxSelectCount = count;
        refreshChecked();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    @SuppressWarnings("unchecked")
    private void build() {
        removeAllViews();
        if (adapter == null) return;
        Set<Integer> pre = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            TagView frame = new TagView(getContext());
            tag.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams lp = tag.getLayoutParams();
            frame.setLayoutParams(lp instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) lp)
                    : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tag.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            frame.addView(tag);
            addView(frame);
            if (pre.contains(i) || adapter.setSelected(i, adapter.getItem(i))) selected.add(i);
            final int position = i;
            OnClickListener click = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClicked(position);
                }
            };
            frame.setOnClickListener(click);
            // A click on the tag view itself selects too, unless the adapter gave it a listener of its own.
            if (!tag.hasOnClickListeners()) tag.setOnClickListener(click);
        }
        refreshChecked();
    }

    private void onTagClicked(int position) {
        if (selected.contains(position)) {
            selected.remove(position);
        } else if (maxSelectCount == 1) {
            selected.clear();
            selected.add(position);
        } else if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
            selected.add(position);
        }
        refreshChecked();
        if (onTagClickListener != null) onTagClickListener.onTagClick(getChildAt(position), position, this);
        if (onSelectListener != null) onSelectListener.onSelected(getSelectedList());
    }

    private void refreshChecked() {
        for (int i = 0; i < getChildCount(); i++) {
            TagView frame = (TagView) getChildAt(i);
            boolean on = selected.contains(i);
            if (frame.isChecked() != on && adapter != null) {
                if (on) adapter.onSelected(i, frame.getTagView());
                else adapter.unSelected(i, frame.getTagView());
            }
            frame.setChecked(on);
        }
    }
}
