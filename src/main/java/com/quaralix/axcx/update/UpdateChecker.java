/*
 * Checks the server for a newer build and offers it in a dialog that opens the download address in
 * a browser. checkUpdate reads the installed versionCode, sends it through ApiClient, parses the
 * reply into an AppInfo and compares the codes. showUpdateDialog then builds the dialog, and its
 * button calls download, which builds the VIEW intent. The showToast flag is read only when the
 * reply arrives, and a found update is shown whatever its value.
 */
package com.quaralix.axcx.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.ApiRequestHelper;
import com.quaralix.axcx.http.TextResponseHandler;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;

/**
 * 检查更新: 把本机 versionCode 发给服务器取最新版本, 更新时提示下载; showToast 为 true 时
 * (用户手动检查) 还提示 "已是最新版本" 或失败原因.
 */
public class UpdateChecker {

    public static final String URL_CHECK_VERSION = "http://app.example/api/checkVersion";
    /**
     * Prefix for download addresses that do not start with http.
     */
    private static final String DOWNLOAD_HOST = "http://app.example/";

    /**
     * The dialog needs an Activity context. With any other context, the browser intent gets
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context context;
    private boolean showToast;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    /**
     * The installed version, or null when the package cannot be read.
     */
    public AppInfo getLocalAppInfo() {
        try {
            // Flag 0 asks for no extra package data; only versionCode and versionName are used.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The description is blank for the installed copy; only the version fields matter
            // here.
            return new AppInfo(info.versionCode, info.versionName, "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void checkUpdate() {
        AppInfo local = getLocalAppInfo();
        // A missing local version counts as 0, so any server version above 0 is offered.
        final int localVersion = local != null ? local.getVersionCode() : 0;
        // The same helper builds the query params and parses the reply.
        final ApiRequestHelper helper = new ApiRequestHelper(context);
        ApiClient.get(URL_CHECK_VERSION, helper.getCheckAppParams(localVersion), new TextResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                LogUtils.i("checkUpdate: " + responseString);
                if (showToast) {
                    ToastUtils.show(context, "检查更新失败，请稍后重试");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                LogUtils.i("checkUpdate: " + responseString);
                // Null means the reply could not be turned into version info, and it is then
                // treated like a failed request.
                AppInfo latest = helper.getAPPInfoByJson(responseString, null);
                if (latest == null) {
                    if (showToast) {
                        ToastUtils.show(context, "检查更新失败，请稍后重试");
                    }
                } else if (latest.getVersionCode() > localVersion) {
                    showUpdateDialog(latest);
                } else if (showToast) {
                    ToastUtils.show(context, "已是最新版本");
                }
            }
        });
    }

    /**
     * A forced update can only be accepted; the others can be put off.
     */
    private void showUpdateDialog(final AppInfo latest) {
        // The reply arrives asynchronously, and a dialog cannot be shown on a finishing Activity,
        // so the update is dropped without notice.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // A null or empty description falls back to a generic question.
        String message = latest.getDescription() == null || latest.getDescription().isEmpty()
                ? "发现新版本，是否更新？" : latest.getDescription();
        // For a forced update, setCancelable(false) also blocks the back key and touches outside
        // the dialog. A null version name leaves only the title prefix.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + (latest.getVersionName() != null ? latest.getVersionName() : ""))
                .setMessage(message)
                .setCancelable(!latest.isForce())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(latest.getDownloadUrl());
                    }
                });
        if (!latest.isForce()) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.create().show();
    }

    /**
     * Opens the download address in the browser; a relative address is taken from the app host.
     */
    private void download(String url) {
        // A null or empty address shows a toast instead of starting an intent.
        if (url == null || url.isEmpty()) {
            ToastUtils.show(context, "下载地址无效");
            return;
        }
        // Addresses starting with https also match and stay as they are. A reply of apk/app.apk
        // becomes DOWNLOAD_HOST followed by apk/app.apk.
        if (!url.startsWith("http")) {
            url = DOWNLOAD_HOST + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(context, "未找到可以下载的应用");
        }
    }
}
