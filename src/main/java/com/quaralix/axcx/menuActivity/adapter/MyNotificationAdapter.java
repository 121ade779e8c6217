/*
 * Renders the member's messages: title, read state, content and time. A message whose read flag
 * is "0" shows as unread; any other flag shows as read.
 */
package com.quaralix.axcx.menuActivity.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.bean.MyNoticeInfo;

/**
 * Rows come from onCreate, which inflates the row layout into a NoticeHolder, and onBind, which
 * fills that holder from one MyNoticeInfo. onBind casts the holder, so it only accepts holders
 * made by onCreate.
 */
public class MyNotificationAdapter extends BaseListAdapter<MyNoticeInfo> {

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_my_notification, parent, false);
        return new NoticeHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, MyNoticeInfo notice) {
        NoticeHolder noticeHolder = (NoticeHolder) holder;
        noticeHolder.titleView.setText(notice.getTitle());
        noticeHolder.contentView.setText(notice.getContent());
        noticeHolder.timeView.setText(notice.getCreateTime());
        // The constant comes first, so a null flag does not throw; because only "0" matches, a
        // null flag shows as read. equalsIgnoreCase behaves like equals for a digit.
        if ("0".equalsIgnoreCase(notice.getRead_flag())) {
            noticeHolder.readView.setText("未读");
            // Both branches set the text and the colour, because a recycled row may still carry
            // the colour of the other state from its previous item.
            noticeHolder.readView.setTextColor(Color.parseColor("#Fe8a03"));
        } else {
            noticeHolder.readView.setText("已读");
            noticeHolder.readView.setTextColor(Color.GRAY);
        }
    }

    class NoticeHolder extends BaseListAdapter<MyNoticeInfo>.Holder {

        TextView titleView;
        TextView readView;
        TextView contentView;
        TextView timeView;

        /**
         * Views are looked up once per holder here, so each onBind only sets text on them.
         */
        public NoticeHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_notice_title);
            readView = (TextView) itemView.findViewById(R.id.tv_notice_read);
            contentView = (TextView) itemView.findViewById(R.id.tv_notice_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_notice_time);
        }
    }
}
