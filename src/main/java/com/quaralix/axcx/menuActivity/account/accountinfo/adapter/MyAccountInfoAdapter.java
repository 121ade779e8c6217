/*
 * Binds account log entries to the rows of a recycler list. onCreate inflates one row layout and
 * wraps it in AccountInfoHolder, which looks up its four text views once. onBind then fills them
 * from the bean and shows the amount enlarged through HTML markup.
 */
package com.quaralix.axcx.menuActivity.account.accountinfo.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.menuActivity.account.accountinfo.MyAccountInfoBean;

public class MyAccountInfoAdapter extends BaseListAdapter<MyAccountInfoBean> {

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_account_new, parent, false);
        return new AccountInfoHolder(view);
    }

    /**
     * The cast to AccountInfoHolder holds because onCreate only ever creates that holder type.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder h, int p, MyAccountInfoBean bean) {
        // An empty remark is replaced by a fixed placeholder text, so a remark of "" never leaves
        // the label standing alone.
        String remark = bean.getRemark().isEmpty() ? "无" : bean.getRemark();

        ((AccountInfoHolder) h).amountView.setText("金额： ￥" + bean.getAmount());
        ((AccountInfoHolder) h).amountView.setText(Html.fromHtml("￥ <big><big>" + bean.getAmount() + "</big></big>"));
        ((AccountInfoHolder) h).createTimeView.setText(bean.getCreate_time());
        ((AccountInfoHolder) h).noView.setText("流水号: "+bean.getNo());
        ((AccountInfoHolder) h).remarkView.setText("备注： " + remark);
    }

    /**
     * Caches the row's text views so that binding does not search the view tree again for every
     * item.
     */
    class AccountInfoHolder extends Holder {

        TextView amountView;
        TextView createTimeView;
        TextView noView;
        TextView remarkView;

        public AccountInfoHolder(View itemView) {
            super(itemView);
            amountView = (TextView) itemView.findViewById(R.id.tv_amount);

            noView = (TextView) itemView.findViewById(R.id.tv_no);
            createTimeView = (TextView) itemView.findViewById(R.id.tv_create_time);
            remarkView = (TextView) itemView.findViewById(R.id.tv_remark);
        }
    }
}
