/*
 * Shows one notice as a single scrolling text line appended to a given layout, and opens the
 * notice's URL in a web view when tapped. The caller passes notices to setMsg, which picks one,
 * fills the text and shows the layout. A tap hides the layout again.
 */
package com.quaralix.axcx.main.widget;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.listener.NoDoubleClickListener;
import com.quaralix.axcx.main.NewMainActivity;
import com.quaralix.axcx.main.bean.NoticeBean;
import com.quaralix.axcx.main.viewmodel.MainViewModelImpl;
import com.quaralix.axcx.menuActivity.MyWebViewActivity;

import java.util.List;

public class NoticeWidget extends BaseWidget {
    NewMainActivity mActivity;
    LinearLayout rootView;
    MainViewModelImpl mainViewModel;

    TextView tv_notice;
    View container;

    /**
     * Empty until setMsg runs; a tap with an empty or null url only hides the layout.
     */
    String url = "";
    String notice_title = "";
    String notice_content = "";
    String notice_time;


    public NoticeWidget(NewMainActivity activity, LinearLayout linearLayout, MainViewModelImpl mainViewModel) {
        mActivity = activity;
        rootView = linearLayout;
        this.mainViewModel = mainViewModel;
        initView(linearLayout);
    }

    private void initView(LinearLayout linearLayout) {
        // Inflated without a parent, then appended as the last child so the layout's existing
        // children keep their order.
        container = LayoutInflater.from(mActivity).inflate(R.layout.item_main_notice, null);
        tv_notice = (TextView) container.findViewById(R.id.tv_notice);
        // Keeps long notice text on one line instead of wrapping it.
        tv_notice.setHorizontallyScrolling(true);
        tv_notice.setOnClickListener(clickListener);

        if(linearLayout != null)linearLayout.addView(container,linearLayout.getChildCount());
    }

    NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.tv_notice:
                    // Hides the whole host layout, not just this row, before any navigation.
                    rootView.setVisibility(View.GONE);
                    if(url != null && !url.equals("")){
                        Intent intent = new Intent(mActivity, MyWebViewActivity.class);
                        intent.putExtra("url",url);
                        mActivity.startActivity(intent);
                    }
                    break;
            }
        }
    };

    public void setMsg(List<NoticeBean> msg){
        // A null or empty list leaves the text and visibility unchanged.
        if(msg != null && msg.size()>0) {
            // The first entry is read, then overwritten by the last when there are several, so the
            // last entry always wins; e.g. with three notices, index 2 is shown.
            url = msg.get(0).getUrl();
            notice_title = msg.get(0).getTitle();
            notice_content = msg.get(0).getContent();

            if(msg.size()>1) {
                url = msg.get(msg.size() - 1).getUrl();
                notice_title = msg.get(msg.size() - 1).getTitle();
                notice_content = msg.get(msg.size() - 1).getContent();
            }

            // Displayed as title, colon, content, e.g. "Sale:Today only", and only then is the
            // host layout made visible.
            tv_notice.setText(notice_title+":"+notice_content);
            rootView.setVisibility(View.VISIBLE);
        }
    }
}
