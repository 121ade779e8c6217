/*
 * Hosts the account log screen. The content view is inflated from a layout resource, no custom
 * title view is supplied, and the title is set to a fixed text when the activity starts.
 */
package com.quaralix.axcx.menuActivity.account.accountinfo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.activity.MBaseActivity;

public class NewMyAccountInfoActivity extends MBaseActivity {


    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @NonNull
    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_account_info_new, null);
    }

    @Override
    public void onActivityStart() {
        setTitle("账户明细");
    }


}
