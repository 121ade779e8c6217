package com.quaralix.axcx.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的用户偏好, 即各处使用的 "user" SharedPreferences (token, sercet, phone, pwd_edt ...)
 */
public class PreferenceHelper {

    public static final String PREFS_NAME = "user";

    public static SharedPreferences get() {
        return MyApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
