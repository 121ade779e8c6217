/*
 * Lists the member's messages, newest as the server orders them, and marks a message read when it
 * is tapped: the read flag goes to the server, and the row turns to read once the server agrees. A
 * message that carries a link opens it in MyWebViewActivity. Pulling the list down loads it again.
 */
package com.quaralix.axcx.menuActivity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.activity.MBaseActivity;
import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.bean.MyNoticeInfo;
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.ApiRequestHelper;
import com.quaralix.axcx.http.TextResponseHandler;
import com.quaralix.axcx.listener.LoginCallback;
import com.quaralix.axcx.menuActivity.adapter.MyNotificationAdapter;
import com.quaralix.axcx.utils.LogUtils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 我的消息
 */
public class MyNotificationActivity extends MBaseActivity {

    RecyclerView noticeList;
    TextView emptyText;
    MyNotificationAdapter adapter;
    ApiRequestHelper apiHelper;

    /**
     * No title view is supplied here; the screen title comes from setTitle in onActivityStart.
     */
    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @NonNull
    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_my_notification, null);
        // Binding here creates the adapter and finds emptyText, which the success callback of
        // loadNotices writes to.
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        noticeList = (RecyclerView) view.findViewById(R.id.rv_notification);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        noticeList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyNotificationAdapter();
        // Both actions can run on one tap. An unread message that has a link sends the read
        // request and opens the page at once, without waiting for the server's answer.
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<MyNoticeInfo>() {
            @Override
            public void onItemClick(View view, int position, MyNoticeInfo notice) {
                // Only a flag of "0" counts as unread. "0".equalsIgnoreCase(null) is false, so a
                // message with no flag is treated as read and no request is sent for it.
                if ("0".equalsIgnoreCase(notice.getRead_flag())) {
                    markRead(notice, position);
                }
                String url = notice.getUrl();
                // A null or empty link keeps the tap on this screen; only the read flag may
                // change.
                if (url != null && !url.isEmpty()) {
                    MyWebViewActivity.start(mActivity, url);
                }
            }
        });
        noticeList.setAdapter(adapter);
    }

    @Override
    public void onActivityStart() {
        setTitle("我的消息");
        // Pull-to-refresh reloads the list through onReconnection.
        setProgressType(3);
        // apiHelper must exist before loadNotices runs, because both the list parse and the read
        // request go through it.
        apiHelper = new ApiRequestHelper(this);
        loadNotices();
    }

    @Override
    public void onReconnection() {
        // The base handling runs first, then the list is fetched again from the server.
        super.onReconnection();
        loadNotices();
    }

    /**
     * Shared by both parses on this screen. A reply the parser rejects is shown through
     * responseError, and a reply that asks for login goes to responseNoAuth.
     */
    private LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onError(Object errorInfo) {
            responseError(String.valueOf(errorInfo));
        }

        @Override
        public void toLogin() {
            responseNoAuth();
        }
    };

    private void loadNotices() {
        showProgress(true);
        ApiClient.get("http://app.example/api/member/message", new TextResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                LogUtils.i(responseString);
                // Failure goes to the activity's own onFailure with the status code and body.
                // Unlike onSuccess, this path does not call showProgress(false) itself.
                MyNotificationActivity.this.onFailure(statusCode, responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                LogUtils.i(responseString);
                showProgress(false);
                // The parser gives null for an empty list as well as for a reply it cannot read.
                List<MyNoticeInfo> notices = apiHelper.getNoticesByJson(responseString, loginCallback);
                // The adapter gets the parsed list as is, including null.
                adapter.setData(notices);
                // Example: a reply holding zero messages gives an empty or null list, so the empty
                // text shows; one or more messages hide it.
                emptyText.setVisibility(notices == null || notices.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * The row shows as read only after the server has accepted the change.
     */
    private void markRead(final MyNoticeInfo notice, final int position) {
        // Only the notice id is sent. The row is not changed before the answer arrives.
        ApiClient.post("http://app.example/api/member/updateMessage", apiHelper.getUpdateMessageParams(notice.getId()), new TextResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A failed request is only logged. The flag stays "0", so tapping the row again
                // sends another request.
                LogUtils.i(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                LogUtils.i(responseString);
                List<String> result = apiHelper.resultByJson(responseString, loginCallback);
                // The first item of the parsed result is the status, compared without case. A null
                // result or any other status leaves the row unread.
                if (result != null && result.get(0).equalsIgnoreCase("OK")) {
                    notice.setRead_flag("1");
                    // Only the tapped row is redrawn, using the position captured at the time of
                    // the tap.
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }
}
