/*
 * Lazily created, stateless singleton that reports whether the device is interactive through
 * PowerManager.isInteractive. A missing PowerManager reads as screen off.
 */
package com.quaralix.axcx.location2;

import android.content.Context;
import android.os.PowerManager;

/**
 * 屏幕状态
 */
public class ScreenUtil {

    private static ScreenUtil instance;

    private ScreenUtil() {
    }

    public static synchronized ScreenUtil getInstance() {
        if (instance == null) {
            instance = new ScreenUtil();
        }
        return instance;
    }

    public boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }
}
