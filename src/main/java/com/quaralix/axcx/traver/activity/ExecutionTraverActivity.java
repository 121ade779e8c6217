/*
 * Shows in-progress orders as two swipeable pages, one for shunfengche orders and one for
 * zhuanxian orders, with the tabs placed in the title bar. addTitleView creates the TabLayout and
 * addCreateView builds the pager and links the two. The title view must therefore be built before
 * the content view, or tabLayout is still null when it is linked.
 */
package com.quaralix.axcx.traver.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.activity.MBaseActivity;
import com.quaralix.axcx.base.adapter.BaseFragmentPagerAdapter;
import com.quaralix.axcx.traver.fragment.ExecutionTraverPageFragment;
import com.quaralix.axcx.traver.fragment.ExecutionZhuanXianPageFragment;

/**
 * 执行中(包括顺风车与专线订单)
 */
public class ExecutionTraverActivity extends MBaseActivity {
    
    /**
     * Shared between the two view callbacks: it is set in addTitleView and read in addCreateView.
     */
    private TabLayout tabLayout;
    
    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View titleView = inflater.inflate(R.layout.traver_title_execution, null);
        tabLayout = (TabLayout) titleView.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.traver_shunfengche));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.traver_zhuanxian));
        return titleView;
    }

    @Override
    public void onActivityStart() {

    }

    private ViewPager viewPager;

    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_traver_execution, parent, false);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        setupPages(viewPager);
        // Linking fills the tabs from the pager's adapter, so the order in which setupPages adds
        // fragments decides the tab order.
        tabLayout.setupWithViewPager(viewPager);
        return contentView;
    }

    private void setupPages(ViewPager viewPager) {
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
        // Page 0 is the shunfengche list and page 1 the zhuanxian list, in the same order as the
        // two tabs added in addTitleView.
        adapter.addFragment(ExecutionTraverPageFragment.newInstance(),getString(R.string.traver_shunfengche));
        adapter.addFragment(ExecutionZhuanXianPageFragment.newInstance(),getString(R.string.traver_zhuanxian));
        viewPager.setAdapter(adapter);
    }

}
