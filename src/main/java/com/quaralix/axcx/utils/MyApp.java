/*
 * Sets up the process-wide Android application. attachBaseContext loads the multidex class files
 * first. onCreate then records the static instance, starts the speech SDK and JPush, sets the
 * ApiClient header, and initialises HttpClientManager and AppServiceManager. Last, it configures
 * Tinker hot patching, which checks for a patch now and then polls every three hours. Code that
 * calls getInstance before onCreate has run gets null.
 */
package com.quaralix.axcx.utils;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.auth.HttpClientManager;
import com.quaralix.axcx.utils.service.AppServiceManager;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.entry.ApplicationLike;
import com.tinkerpatch.sdk.TinkerPatch;
import com.tinkerpatch.sdk.loader.TinkerPatchApplicationLike;
import com.tinkerpatch.sdk.server.callback.ConfigRequestCallback;
import com.tinkerpatch.sdk.server.callback.RollbackCallBack;
import com.tinkerpatch.sdk.server.callback.TinkerPatchRequestCallback;
import com.tinkerpatch.sdk.tinker.callback.ResultCallBack;
import com.tinkerpatch.sdk.tinker.service.TinkerServerResultService;

import java.util.HashMap;

/**
 * Application
 */

public class MyApp extends MultiDexApplication {

    /**
     * Written only in onCreate and returned by getInstance, so it is null until onCreate runs.
     */
    private static MyApp myApp;
    public static final String SPEECH_APPID = "YOUR_SPEECH_APPID";
    /*========================= Tinker 热更新==================================*/
    private static final String TAG = "jgsjBAIDUMAPFORTEST";
    /**
     * Filled in by initTinkerPatch from TinkerPatchApplicationLike and passed to TinkerPatch.init.
     */
    private ApplicationLike tinkerApplicationLike;

    /*=====================================================================*/
    public static MyApp getInstance() {
        return myApp;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before onCreate runs, so classes outside the main dex can
        // be found.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before the next lines, which pass myApp to SpeechUtility and
        // HttpClientManager; if set later, those calls would receive null.
        MyApp.myApp = MyApp.this;
        /*语音*/
        SpeechUtility.createUtility(myApp, "appid=" + SPEECH_APPID + ",force_login=true");

        /*极光推送*/
        JPushInterface.init(this); // 初始化JPush
        Log.i(TAG, "Str.URL_LOGIN: http://api.example/api/login");

        // Sets the header on ApiClient before HttpClientManager and AppServiceManager are
        // initialised.
        ApiClient.setHeader(ApiClient.getAsyncHttpHeader());

        HttpClientManager.getInstance().init(myApp, true);
        // Tinker setup runs after this, so the HTTP and service managers are ready before any
        // patch is fetched.
        AppServiceManager.getInstance().init(MyApp.this);

        // 初始化Tinker patch
        initTinkerPatch();


    }


    private void initTinkerPatch() {
        // Gets the ApplicationLike that TinkerPatch.init needs, and keeps it in the field.
        tinkerApplicationLike = TinkerPatchApplicationLike.getTinkerPatchApplicationLike();

        // Configures patching: it reflects patched native libraries, lets rollback and restart
        // wait until the screen is off, and sets a three-hour fetch interval.
        TinkerPatch.init(tinkerApplicationLike)
                .reflectPatchLibrary()
                .setPatchRollbackOnScreenOff(true)
                .setPatchRestartOnSrceenOff(true)
                .setFetchPatchIntervalByHours(3)

                .setPatchResultCallback(new ResultCallBack() {
                    @Override
                    public void onPatchResult(PatchResult patchResult) {
                        // Logs the PatchResult from each patch attempt.
                        Log.i(TAG, "onPatchResult callback here" + patchResult);
                    }
                })
                .setPatchRollBackCallback(new RollbackCallBack() {
                    @Override
                    public void onPatchRollback() {
                        // Runs when a patch is rolled back; it only writes to the log.
                        Log.i(TAG, "RollbackCallBack callback here");
                    }
                });

        // TinkerPatch.with() reads the instance set up by init above, so these two calls must stay
        // after it.
        Log.d(TAG, "axcx:Current patch version is " + TinkerPatch.with().getPatchVersion());
        // Checks for a patch now, then keeps polling at the three-hour interval set above.
        TinkerPatch.with().fetchPatchUpdateAndPollWithInterval();


    }


    /**
     * 通过TinkerPatch接口配置渠道、条件及回调的初始化示例
     */
    @SuppressWarnings("unused")
    private void useSample() {
        TinkerPatch.init(tinkerApplicationLike)
                .reflectPatchLibrary()
                .fetchPatchUpdate(false)
                .setFetchPatchIntervalByHours(3)
                .fetchDynamicConfig(new ConfigRequestCallback() {
                    @Override
                    public void onSuccess(HashMap<String, String> hashMap) {

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                }, false)
                .setFetchDynamicConfigIntervalByHours(3)
                .setAppChannel("default")
                .addIgnoreAppChannel("googleplay")
                .setPatchCondition("test", "1")
                .setPatchRestartOnSrceenOff(true)
                .setPatchResultCallback(new ResultCallBack() {
                    @Override
                    public void onPatchResult(PatchResult result) {
                        Log.i(TAG, "onPatchResult callback here");
                    }
                }).setPatchRollbackOnScreenOff(true)
                .setPatchRollBackCallback(new RollbackCallBack() {
                    @Override
                    public void onPatchRollback() {
                        Log.i(TAG, "onPatchRollback callback here");
                    }
                });
    }

    /**
     * 使用 DefaultLoadReporter, DefaultPatchReporter,DefaultPatchListener,UpgradePatch
     */
    @SuppressWarnings("unused")
    private void complexSample() {
        TinkerPatch.init(new TinkerPatch.Builder(tinkerApplicationLike)
                .listener(new DefaultPatchListener(this))
                .loadReporter(new DefaultLoadReporter(this))
                .patchReporter(new DefaultPatchReporter(this))
                .resultServiceClass(TinkerServerResultService.class)
                .upgradePatch(new UpgradePatch())
                .patchRequestCallback(new TinkerPatchRequestCallback())
                .build());
    }
}
