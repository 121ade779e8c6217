/*
 * Hosts the withdrawal history screen by inflating the activity_tixian_history_new layout as its
 * content and setting the page title. No list, adapter or request is set up in this class.
 */
package com.quaralix.axcx.menuActivity.tixian.tixianhistory;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.activity.MBaseActivity;

public class TixianHistoryActivity extends MBaseActivity {

    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return null;
    }

    @NonNull
    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated with no parent and returned for the base activity to place.
        return inflater.inflate(R.layout.activity_tixian_history_new,null);
    }

    @Override
    public void onActivityStart() {
        setTitle("提现记录");
    }
}
