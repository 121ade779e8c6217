/*
 * Builds a three-tab screen for the special-line service types. Each tab is a
 * ZhuanXianPageFragment made for one ServiceTypes value and shown inside a ViewPager.
 * setupViewPager fills the pager's adapter first, and the TabLayout is then linked to that pager.
 * Selecting a tab moves the pager to the page at the same index.
 */
package com.quaralix.axcx.traver.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.adapter.BaseFragmentPagerAdapter;
import com.quaralix.axcx.base.fragment.BaseFragment;
import com.quaralix.axcx.main.bean.ServiceTypes;
import com.quaralix.axcx.utils.LogUtils;

public class ZhuanXianFragment extends BaseFragment{

    private TabLayout tabLayout;
    private ViewPager viewPager;

    public ZhuanXianFragment() {
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zhuanxian,container,false);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Three pages are kept beyond the visible one, which covers every page here. Switching
        // tabs therefore never destroys and rebuilds a page.
        viewPager.setOffscreenPageLimit(3);
        // Runs before setupWithViewPager so that the pager already has its adapter when the tabs
        // are linked to it.
        setupViewPager(viewPager);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.zhuanxian_type_chengji));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.zhuanxian_type_jichang_jieji));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.zhuanxian_type_jichang_songji));

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab index maps directly to the page index, because the tabs and pages are
                // added in the same order. The true argument animates the scroll.
                viewPager.setCurrentItem(tab.getPosition(),true);
                LogUtils.i("onTabSelected: "+ tab+"//"+tab.getPosition()+"//"+tab.getText()+"//");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return view;
    }

    /**
     * The order of addFragment calls sets each page's index. The child fragment manager keeps the
     * pages owned by this fragment.
     */
    private void setupViewPager(ViewPager pager) {
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getChildFragmentManager());
        adapter.addFragment(ZhuanXianPageFragment.newInstance(ServiceTypes.SMALL_ZHUANXIAN_CHENGJI),getString(R.string.zhuanxian_type_chengji));
        adapter.addFragment(ZhuanXianPageFragment.newInstance(ServiceTypes.SMALL_ZHUANXIAN_JICHANG_JIEJI),getString(R.string.zhuanxian_type_jichang_jieji));
        adapter.addFragment(ZhuanXianPageFragment.newInstance(ServiceTypes.SMALL_ZHUANXIAN_JICHANG_SONGJI),getString(R.string.zhuanxian_type_jichang_songji));
        pager.setAdapter(adapter);
    }

    @Override
    public void onFragmentStart() {

    }

    @Override
    public void load() {

    }
}
