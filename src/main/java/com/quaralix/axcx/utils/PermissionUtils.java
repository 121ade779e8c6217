/*
 * Checks runtime permissions and asks for any that is missing, keyed by three request codes that
 * each map to one permission. The public check methods go through checkPermission. It returns true
 * only if the permission is already held; otherwise it starts the system request and returns
 * false, so the caller learns the outcome later in onRequestPermissionsResult under the same code.
 */
package com.quaralix.axcx.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限; 请求码与 NewMainActivity.onRequestPermissionsResult 对应
 */
public class PermissionUtils {

    public static final int LOCATION_PERMISSION_CODE = 100;
    public static final int STORAGE_PERMISSION_CODE = 101;
    public static final int CALL_PHONE_PERMISSION_CODE = 102;

    /**
     * The permission asked for under a request code, or null for an unknown code.
     */
    public static String getPermissionString(int requestCode) {
        // Each code maps to exactly one permission, so a code read back in the result callback
        // names the permission that was asked for.
        switch (requestCode) {
            case LOCATION_PERMISSION_CODE:
                return Manifest.permission.ACCESS_FINE_LOCATION;
            case STORAGE_PERMISSION_CODE:
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
            case CALL_PHONE_PERMISSION_CODE:
                return Manifest.permission.CALL_PHONE;
            default:
                return null;
        }
    }

    public static boolean checkLocationPermission(Activity activity) {
        return checkPermission(activity, LOCATION_PERMISSION_CODE);
    }

    public static boolean checkStoragePermission(Activity activity) {
        return checkPermission(activity, STORAGE_PERMISSION_CODE);
    }

    /**
     * Does the same check and request as checkStoragePermission.
     */
    public static boolean permissionExternalStorage(Activity activity) {
        return checkPermission(activity, STORAGE_PERMISSION_CODE);
    }

    /**
     * Asks for CALL_PHONE when the context is an activity and the permission is missing.
     */
    public static boolean permissionCallPhone(Context context) {
        // Only an activity can show the permission prompt, so other contexts just report whether
        // CALL_PHONE is already granted and never request it; a null context gives false.
        if (context instanceof Activity) {
            return checkPermission((Activity) context, CALL_PHONE_PERMISSION_CODE);
        }
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void callPhone(Context context, String phone) {
        // Hands off to PhoneCallUtils, which falls back to the dialer when CALL_PHONE is missing.
        PhoneCallUtils.callPhone(context, phone);
    }

    /**
     * True when the permission is already granted; otherwise it is requested under requestCode and
     * false is returned.
     */
    private static boolean checkPermission(Activity activity, int requestCode) {
        String permission = getPermissionString(requestCode);
        if (activity == null || permission == null) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
