/*
 * Hosts the history order screen: three HistoryOrderFragment pages, one per service type, under
 * matching tabs, plus a balance button filled from a server request started in onActivityStart.
 * The options menu picks a time range; selecting an item posts a HistoryOrderEvent with the item
 * id as the time type and the service type of the current tab, which the tab listener keeps up to
 * date. Only the fragment whose service type matches reloads.
 */
package com.quaralix.axcx.menuActivity.historyorder;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.activity.MBaseActivity;
import com.quaralix.axcx.base.adapter.BaseFragmentPagerAdapter;
import com.quaralix.axcx.bean.ClientAmount;
import com.quaralix.axcx.menuActivity.historyorder.presenter.ClientAmountPresenter;
import com.quaralix.axcx.menuActivity.historyorder.view.ClientAmountView;
import com.quaralix.axcx.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

public class NewHistoryOrderActivity extends MBaseActivity implements ClientAmountView {

    TabLayout tabLayout;
    ViewPager viewPager;
    Button balanceButton;

    /**
     * timeType 4 is the id of the "本月" (this month) menu item, so every page starts on that range;
     * serviceType 2 matches the first tab.
     */
    int timeType = 4, serviceType = 2;

    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @NonNull
    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_history_order_new, null);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        balanceButton = (Button) view.findViewById(R.id.btn_ye);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        setupTabs();
        return view;
    }

    private void setupViewPager(ViewPager viewPager) {
        // A limit of 3 is above the two other pages, so all three fragments stay alive when
        // switching tabs.
        viewPager.setOffscreenPageLimit(3);
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
        // The service types 2, 5 and 6 here must stay in the same order as the tab positions in
        // onTabSelected, or menu events will reach the wrong page.
        adapter.addFragment(HistoryOrderFragment.newInstance(timeType, 2), getResources().getString(R.string.type_daiJia));
        adapter.addFragment(HistoryOrderFragment.newInstance(timeType, 5), getResources().getString(R.string.type_shunFengChe));
        adapter.addFragment(HistoryOrderFragment.newInstance(timeType, 6), getResources().getString(R.string.type_zhuanXian));
        viewPager.setAdapter(adapter);
    }

    private void setupTabs() {
        tabLayout.addTab(tabLayout.newTab().setText(R.string.type_daiJia));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.type_shunFengChe));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.type_zhuanXian));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The listener moves the pager itself, then records the service type of the chosen
                // page for the next menu event.
                viewPager.setCurrentItem(tab.getPosition(), true);
                switch (tab.getPosition()) {
                    case 0:
                        serviceType = 2;
                        break;
                    case 1:
                        serviceType = 5;
                        break;
                    case 2:
                        serviceType = 6;
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onActivityStart() {
        setTitle("历史订单");
        new ClientAmountPresenter(this, ClientAmount.class).accessServer(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 to 4 are sent as the time type: today, yesterday, last month, this month.
        menu.add(1, 1, 1, "今天");
        menu.add(1, 2, 2, "昨天");
        menu.add(1, 3, 3, "上月");
        menu.add(1, 4, 4, "本月");
        // Exclusive checkable group, so only one time range shows as checked.
        menu.setGroupCheckable(1, true, true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LogUtils.info("onOptionsItemSelected: " + item.getItemId());
        // e.g. choosing "昨天" while the second tab is open posts type 2 with service type 5.
        EventBus.getDefault().post(new HistoryOrderEvent(new BigDecimal(item.getItemId()), new BigDecimal(serviceType)));
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showClientAmount(ClientAmount amount) {
        balanceButton.setText("账户余额：" + amount.getYe() + "元");
    }
}
