/*
 * Filters repeated clicks: onClick forwards to onNoDoubleClick unless the same view id was
 * accepted within MIN_CLICK_DELAY_TIME milliseconds, while a click on a different id always
 * passes.
 */
package com.quaralix.axcx.listener;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {
    //表示点击间隔，单位毫秒；
    public int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    //用于记录每次点击的id--》当是不同id时，不论是否满足点击间隔，均有效；
    private int id = -1;

    /**
     * 功能描述：设置点击无效间隔；
     *
     * @param mindelaytime 点击间隔，单位毫秒；
     */

    public void setMinClickDelayTime(int mindelaytime) {
        MIN_CLICK_DELAY_TIME = mindelaytime;
    }

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        int viewId = v.getId();
        //不同id，直接执行点击触发事件；
        if (id != viewId) {
            id = viewId;
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        } else {
            //相同id，且在有效间隔内，则不执行点击响应时间；
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            }
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
