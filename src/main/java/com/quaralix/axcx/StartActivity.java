/*
 * Runs the launch screen: it prepares the local database on first use, asks the patch SDK to fetch
 * an update, then goes through a chain of steps (network check, storage permission, optional
 * start-up ad) that always ends by sending message 0 to the handler. The handler calls
 * navigateNext. That method either opens the login screen or asks the server whether the saved
 * session is still valid, then opens the main or login screen from the answer. A non-empty crash
 * log left from an earlier run is uploaded, and its folder is deleted when the upload succeeds.
 * Every exit path finishes this activity.
 */
package com.quaralix.axcx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.quaralix.axcx.bean.Str;
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.ApiRequestHelper;
import com.quaralix.axcx.http.TextResponseHandler;
import com.quaralix.axcx.main.NewMainActivity;
import com.quaralix.axcx.start.MyStartViewPagerActivity;
import com.quaralix.axcx.utils.BitmapFileUtils;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.service.AppServiceManager;
import com.quaralix.axcx.utils.security.FileTypeUtils;
import com.tinkerpatch.sdk.TinkerPatch;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.List;

public class StartActivity extends BaseActivity {

    private Activity activity;
    ApiRequestHelper apiHelper;
    /**
     * dbInitialized keeps initDatabase from running its preference check and insert2DB more than
     * once per instance; firstLogin holds the value last read in navigateNext.
     */
    boolean dbInitialized, firstLogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        setContentView(R.layout.activity_start);
        initStartup();
    }

    /**
     * Order matters: the database work runs before the launch chain can start, and the crash
     * upload is only started after checkNetworkAndPermission has already run its first step.
     */
    private void initStartup() {
        initDatabase();
        TinkerPatch.with().fetchPatchUpdate(true);
        checkNetworkAndPermission();
        File crashFile = AppServiceManager.getInstance().getCrashFile();//上传错误日志
        // Only a crash file that exists and has content is sent; an empty file is left in place.
        if (crashFile.exists() && crashFile.length() > 0) {
            LogUtils.i("crashFile:" + crashFile.getAbsolutePath() + crashFile.length());
            // NameNotFoundException and NullPointerException from building the upload are caught
            // and printed, so a failed upload cannot stop start-up.
            try {
                uploadCrashLog(crashFile);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Goes on only when setNetworkDialog returns true; otherwise nothing more happens here, and
     * onActivityResult calls this method again for request code 30.
     */
    private void checkNetworkAndPermission() {
        if (setNetworkDialog(this)) {
            // With storage permission already held, the ad step runs at once; otherwise permission
            // is requested and the answer is handled in onRequestPermissionsResult under request
            // code 14.
            if (checkPermissionWriteExternalStorage()) {
                toAd();
                return;
            }
            permissionWriteExternalStorage();//判断写存储卡权限
        }
    }

    /**
     * Only a file that FileTypeUtils reports as text is uploaded; any other file is skipped
     * without a message. apiHelper is created lazily here and shared with navigateNext.
     */
    private void uploadCrashLog(File crashFile) throws PackageManager.NameNotFoundException {
        String path = "http://app.example/appErrorLog";
        if (apiHelper == null) {
            apiHelper = new ApiRequestHelper(this);
        }
        if (FileTypeUtils.isTxtFileType(crashFile.getAbsolutePath())) {
            // On failure the log stays on disk, so the next launch tries again. On success the
            // whole crash folder under the app files directory is removed, not just this file.
            ApiClient.post(path, apiHelper.getUpdateFileParams(crashFile), new TextResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);

                    LogUtils.i("getUpdateFileParams: " + responseString);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);

                    LogUtils.i("getUpdateFileParams: " + responseString);
                    File crashFile = new File(context.getFilesDir() + File.separator + "crash" + File.separator);
                    if (crashFile.exists()) {
                        BitmapFileUtils.deleteFolder(crashFile.getAbsolutePath());
                    }//删除上次错误日志
                }
            });
        }
    }

    private void initDatabase() {
        // 初始化数据库
        if (!dbInitialized) {
            // The "initDB" flag defaults to true, so a missing preference triggers insert2DB; this
            // method only reads the flag and never writes it back.
            SharedPreferences sp = this.getSharedPreferences("user", Context.MODE_PRIVATE);
            boolean initDB = sp.getBoolean("initDB", true);
            if (initDB) {
                Log.i("BAIDUMAPFORTEST", "handleMessage: initDB");
                insert2DB();
            }
            // This line is only reached when dbInitialized is false, so the flip always sets it to
            // true.
            dbInitialized = !dbInitialized;
        }
    }

    /**
     * Request code 14 is the only one handled, and the flow moves on either way. A grant goes
     * through toAd. A denial or an empty result array skips the ad and sends message 0 straight to
     * the handler.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 14) {//写存储卡权限
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toAd();
                } else {
                    // Posting a Runnable that sends the message puts navigation off to a later
                    // pass of the main loop instead of running it inside this callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(0);
                        }
                    });
                }
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        }
    }

    /**
     * Pauses the calling thread for one second, then shows the start ad only if the file at
     * Str.ADIMAGEPATH_START exists. The ad screen is started with request code 7, so its return
     * leads to navigation. Without an ad image, navigation follows after a 3000 ms delay, so the
     * splash stays up about four seconds in total.
     */
    public void toAd() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        File imageFile = new File(Str.ADIMAGEPATH_START);
        if (imageFile.exists()) {
            startActivityForResult(new Intent(this, MyStartViewPagerActivity.class), 7);
            overridePendingTransition(R.anim.in_alpha, R.anim.out_alpha);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 3000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Request code 7 means the ad screen has closed, so navigation goes ahead; code 30 runs the
     * network and permission check again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            });
        } else if (requestCode == 30) {
            checkNetworkAndPermission();
        }
    }

    /**
     * Reads "firstLogin" with a default of true, so a fresh install opens LoginActivity without
     * any network call. Otherwise it calls the isLogin endpoint and picks the next screen from the
     * reply; every branch finishes this activity.
     */
    private void navigateNext() {
        SharedPreferences sp = this.getSharedPreferences("user", Context.MODE_PRIVATE);
        firstLogin = sp.getBoolean("firstLogin", true);
        if (firstLogin) {
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            finish();
        } else {
            if (apiHelper == null) {
                apiHelper = new ApiRequestHelper(this);
            }
            Log.i("BAIDUMAPFORTEST", "init: http://app.example/api/isLogin");
            ApiClient.get("http://app.example/api/isLogin", new TextResponseHandler() {

                // A network or server failure is treated as logged out and opens LoginActivity.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    Log.i("BAIDUMAPFORTEST", "onFailure: " + responseString);
                    startActivity(new Intent(StartActivity.this, LoginActivity.class));
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    finish();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    Log.i("BAIDUMAPFORTEST", "onSuccess:Str.URL_CHECK_LOGIN: http://app.example/api/isLogin");
                    Log.i("BAIDUMAPFORTEST", "onSuccess: " + responseString);
                    // Only a non-empty result whose first element equals "OK", ignoring case,
                    // opens NewMainActivity. Null, an empty list or any other first value opens
                    // LoginActivity. For example, ["ok"] opens the main screen and ["FAIL"] opens
                    // the login screen.
                    List<String> dataStringList = apiHelper.resultByJson(responseString, null);
                    if (dataStringList == null) {
                        startActivity(new Intent(StartActivity.this, LoginActivity.class));
                    } else if (dataStringList.size() == 0) {
                        startActivity(new Intent(StartActivity.this, LoginActivity.class));
                    } else if (dataStringList.get(0).equalsIgnoreCase("OK")) {
                        startActivity(new Intent(StartActivity.this, NewMainActivity.class));
                    } else {
                        startActivity(new Intent(StartActivity.this, LoginActivity.class));
                    }
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    finish();
                }
            });
        }
    }

    /**
     * Every path of the launch chain meets here. Message 0 is the only one handled and runs
     * navigateNext; other values are ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    navigateNext();
                    break;
            }
        }

    };

}
