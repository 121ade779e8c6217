/*
 * Starts a phone call for a number: it places the call directly when CALL_PHONE is granted and
 * otherwise opens the dialer with the number filled in.
 */
package com.quaralix.axcx.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

/**
 * 拨打电话: 有 CALL_PHONE 权限时直接呼叫, 否则打开拨号界面并填好号码
 */
public class PhoneCallUtils {

    public static void callPhone(Context context, String phone) {
        if (context == null || phone == null || phone.isEmpty()) {
            return;
        }
        Intent intent;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            intent = new Intent(Intent.ACTION_CALL);
        } else {
            intent = new Intent(Intent.ACTION_DIAL);
        }
        intent.setData(Uri.parse("tel:" + phone));
        // Starting an activity from a context that is not an activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
