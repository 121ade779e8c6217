/*
 * Tracks runs of locate failures. initOnServiceStarted clears the state and each failure raises
 * the count and logs it. A success logs the length of the run, resets the count and stamps the
 * time.
 */
package com.quaralix.axcx.location2;

import android.content.Context;

import com.quaralix.axcx.utils.LogUtils;

/**
 * 定位结果回调: 只在已登录(偏好 "user" 中有 token)时使用; 记录连续失败的次数及失败时的屏幕与网络状态
 */
public class LocateCallbackImpl implements LocateCallback {

    private int failCount;
    /**
     * 0 means there has been no success since the service started.
     */
    private long lastSuccessTime;

    public LocateCallbackImpl() {
    }

    @Override
    public boolean isUseful(Context context) {
        String token = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", null);
        // A missing token and an empty token both count as not logged in.
        return token != null && !token.isEmpty();
    }

    @Override
    public void initOnServiceStarted(Context context) {
        failCount = 0;
        lastSuccessTime = 0;
    }

    @Override
    public void onLocateFail(Context context, int locateError, boolean screenOn, boolean netWorkAs) {
        failCount++;
        LogUtils.i("onLocateFail: error " + locateError + ", " + failCount + " in a row, screen "
                + (screenOn ? "on" : "off") + ", wifi " + (netWorkAs ? "connected" : "not connected")
                + ", last success " + lastSuccessTime);
    }

    @Override
    public void onLocateSuccess(Context context, boolean screenOn, boolean netWorkAs) {
        // For example, three failures followed by a success log "after 3 failures" once. A success
        // with no failures before it logs nothing.
        if (failCount > 0) {
            LogUtils.i("onLocateSuccess after " + failCount + " failures");
        }
        failCount = 0;
        lastSuccessTime = System.currentTimeMillis();
    }
}
