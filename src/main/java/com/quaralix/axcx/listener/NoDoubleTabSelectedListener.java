/*
 * Applies the same time filter to tab selection: onTabSelected forwards to onNoDoubleTabSelected
 * unless the same position was accepted within MIN_CLICK_DELAY_TIME milliseconds, and unselect and
 * reselect events do nothing.
 */
package com.quaralix.axcx.listener;

import android.support.design.widget.TabLayout;

import java.util.Calendar;

public abstract class NoDoubleTabSelectedListener implements TabLayout.OnTabSelectedListener {
    //表示点击间隔，单位毫秒；
    public int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    //用于记录每次选中的位置--》当是不同位置时，不论是否满足点击间隔，均有效；
    private int position = -1;

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        int selectedPos = tab.getPosition();
        //不同位置，直接执行选中触发事件；
        if (position != selectedPos) {
            position = selectedPos;
            lastClickTime = currentTime;
            onNoDoubleTabSelected(tab);
        } else {
            //相同位置，且在有效间隔内，则不执行选中响应；
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleTabSelected(tab);
            }
        }
    }

    /**
     * Reselecting the current tab arrives as onTabReselected, not onTabSelected, so it is never
     * forwarded.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) { }

    @Override
    public void onTabReselected(TabLayout.Tab tab) { }

    public abstract void onNoDoubleTabSelected(TabLayout.Tab tab);
}
