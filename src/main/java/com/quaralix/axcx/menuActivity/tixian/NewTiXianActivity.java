/*
 * Shows the withdrawal menu screen with two tappable rows: one opens MyWithDrawActivity and the
 * other opens the withdrawal history screen. addCreateView inflates the layout, and initViews
 * finds both rows and attaches one shared listener. That listener tells the rows apart by view id
 * and starts the chosen activity from onNoDoubleClick, the callback NoDoubleClickListener defines.
 */
package com.quaralix.axcx.menuActivity.tixian;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.activity.MBaseActivity;
import com.quaralix.axcx.listener.NoDoubleClickListener;
import com.quaralix.axcx.menuActivity.MyWithDrawActivity;
import com.quaralix.axcx.menuActivity.tixian.tixianhistory.TixianHistoryActivity;

public class NewTiXianActivity extends MBaseActivity {

    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return null;
    }

    @NonNull
    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated with no parent and returned for the base activity to place.
        View view = inflater.inflate(R.layout.activity_tixian_new, null);
        initViews(view);
        return view;
    }

    LinearLayout withdrawLayout,historyLayout;
    private void initViews(View view) {
        withdrawLayout = (LinearLayout) view.findViewById(R.id.ly_withdraw);
        historyLayout = (LinearLayout) view.findViewById(R.id.ly_tixian_history);

        withdrawLayout.setOnClickListener(clickListener);
        historyLayout.setOnClickListener(clickListener);
    }

    /**
     * Field initializers run during construction, before addCreateView calls initViews, so the
     * listener exists when it is attached.
     */
    private NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Any id other than the two rows matches no case, and the click does nothing.
            switch (v.getId()){
                case R.id.ly_withdraw:
                    //提现
                    startActivity(new Intent(mActivity, MyWithDrawActivity.class));
                    break;
                case R.id.ly_tixian_history:
                    //提现记录
                    startActivity(new Intent(mActivity,TixianHistoryActivity.class));
                    break;
            }
        }
    };

    @Override
    public void onActivityStart() {
        setTitle("提现");
    }
}
