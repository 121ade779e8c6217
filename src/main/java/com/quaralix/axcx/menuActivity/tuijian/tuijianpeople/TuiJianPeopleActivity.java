/*
 * Screen for the people the user has referred. It supplies no title view, sets the screen title on
 * start, and inflates its layout with a null root, so all of its content comes from that layout.
 */
package com.quaralix.axcx.menuActivity.tuijian.tuijianpeople;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.activity.MBaseActivity;

public class TuiJianPeopleActivity extends MBaseActivity {
    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @NonNull
    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_tuijian_people_new,null);



        return view;
    }

    @Override
    public void onActivityStart() {

        setTitle("我推荐的人");


    }
}
