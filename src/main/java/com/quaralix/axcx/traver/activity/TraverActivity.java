/*
 * Main shunfengche screen with four listing pages, tabs, a publish button and a menu entry that
 * opens the in-progress screen. Three pages are TraverPageFragment instances for types 1 to 3, and
 * the fourth is a ZhuanXianFragment. Selecting a tab keeps traverType in step with the page and
 * hides the publish button on the zhuanxian page. A publish click hands that type to
 * PublishTraverActivity through a sticky EventBus event. A sticky location event is resolved to a
 * city record exposed by getCityBean, and publish results from the order endpoint appear as a
 * snackbar.
 */
package com.quaralix.axcx.traver.activity;

import android.content.Intent;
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

import com.amap.api.location.AMapLocation;
import com.quaralix.axcx.R;
import com.quaralix.axcx.base.activity.MBaseActivity;
import com.quaralix.axcx.base.adapter.BaseFragmentPagerAdapter;
import com.quaralix.axcx.base.bean.BaseEvent;
import com.quaralix.axcx.base.bean.BaseHttpMsg;
import com.quaralix.axcx.bean.AMapCityBean;
import com.quaralix.axcx.traver.fragment.TraverPageFragment;
import com.quaralix.axcx.traver.fragment.ZhuanXianFragment;
import com.quaralix.axcx.utils.DbInitializer;
import com.quaralix.axcx.utils.SnackbarUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class TraverActivity extends MBaseActivity {
    
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Button publishButton;
    
    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Returns no title view, because this screen keeps its tabs in the content layout.
        return null;
    }

    @NonNull
    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_traver,parent,false);
        tabLayout = (TabLayout) contentView.findViewById(R.id.tab_layout);
        publishButton = (Button) contentView.findViewById(R.id.btn_publish);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        // With four pages, a limit of 3 keeps every other page alive, so moving between tabs never
        // tears a listing fragment down.
        viewPager.setOffscreenPageLimit(3);
        setupPages(viewPager);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.traver_type_shinei));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.traver_type_chengji));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.traver_type_jihuo));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.traver_type_zhuanxian));
        tabLayout.setupWithViewPager(viewPager);
        // The listener moves the pager itself and maps the tab position to a type. Position 0
        // gives type 1, and position 3 gives type 4, the zhuanxian page, where the publish button
        // is hidden.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(),true);
                traverType = tab.getPosition() + 1;
                if (traverType == 4){
                    publishButton.setVisibility(View.GONE);
                } else {
                    publishButton.setVisibility(View.VISIBLE);
                }
            }
            @Override public void onTabUnselected(TabLayout.Tab tab) {}
            @Override public void onTabReselected(TabLayout.Tab tab) {}
        });
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TraverActivity.this,PublishTraverActivity.class);
                // Posted as sticky so PublishTraverActivity can still read it after it starts and
                // subscribes. The event carries code 0 and the current type, for example 2 while
                // the second tab is selected.
                EventBus.getDefault().postSticky(new BaseEvent<Integer>(0,traverType));
                startActivity(intent);
            }
        });
        return contentView;
    }

    private void setupPages(ViewPager viewPager) {
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
        // Each page gets the same number that traverType holds while that page's tab is selected.
        adapter.addFragment(TraverPageFragment.newInstance(1),getString(R.string.traver_type_shinei));
        adapter.addFragment(TraverPageFragment.newInstance(2),getString(R.string.traver_type_chengji));
        adapter.addFragment(TraverPageFragment.newInstance(3),getString(R.string.traver_type_jihuo));
        adapter.addFragment(new ZhuanXianFragment(),getString(R.string.traver_type_zhuanxian));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onActivityStart() {
        setTitle("顺风车");
    }

    @Override 
    public void setScrollFlags() {

    }
    private AMapCityBean cityBean;
    /**
     * Because it is sticky, a location posted before this screen subscribed is still delivered
     * here, on the main thread.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MainThread) 
    public void getAMapLocationEvent(AMapLocation aMapLocation){
        // This default code is used when the event or its ad code is missing.
        String adCode = "340100";
        if (aMapLocation != null && aMapLocation.getAdCode() != null){
            adCode = aMapLocation.getAdCode();
        }
        if (adCode != null && !adCode.isEmpty()){
            DbInitializer initializer = new DbInitializer();
            cityBean = initializer.getByAdcode(adCode);
            // A district-level record is replaced by its parent record, so cityBean ends up
            // holding the enclosing area rather than the district. For example, a district whose
            // parent is P becomes the record found for P.
            if (cityBean != null && cityBean.getLevel().equalsIgnoreCase("district")){
                // The parent is turned into a string because the lookup takes an ad code string.
                cityBean = initializer.getByAdcode(cityBean.getParent()+"");
            }
        }
    }
    
    /**
     * Returns null until a location event has been handled, and also when the lookup found no
     * record.
     */
    public AMapCityBean getCityBean(){
        return cityBean;
    }
    
    /**
     * Starts at 1 to match the first tab, which is selected when the screen opens.
     */
    private int traverType = 1;
    //与标签页位置对应（从1起），4为专线
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_traver,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This item opens the in-progress orders screen; the event is still passed on to the base
        // class either way.
        if (item.getItemId() == R.id.item_traver){
            startActivity(new Intent(this,ExecutionTraverActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void publishOkEvent(BaseHttpMsg baseHttpMsg){
        // Only results for the endpoint that PublishRequest calls are shown; messages for every
        // other api are ignored. The server message appears in a long snackbar anchored on the app
        // bar inherited from the base activity.
        switch (baseHttpMsg.getApi()){
            case "http://server.example/api/order/traver":
                SnackbarUtils.LongSnackbar(appBarLayout, baseHttpMsg.getMsg()).show();
                break;
        }
    }
    
}
