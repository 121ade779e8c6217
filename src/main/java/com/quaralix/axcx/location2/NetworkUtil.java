/*
 * Stateless, lazily created singleton that asks ConnectivityManager about one network type at a
 * time. Both checks return false when the service or the network type is unavailable.
 */
package com.quaralix.axcx.location2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 移动网络 / WiFi 状态
 */
public class NetworkUtil {

    private static NetworkUtil instance;

    private NetworkUtil() {
    }

    /**
     * synchronized so that two threads cannot create two instances.
     */
    public static synchronized NetworkUtil getInstance() {
        if (instance == null) {
            instance = new NetworkUtil();
        }
        return instance;
    }

    /**
     * True when a mobile data network is available.
     */
    public boolean isMobileAva(Context context) {
        NetworkInfo info = getNetworkInfo(context, ConnectivityManager.TYPE_MOBILE);
        // Available does not mean connected, unlike the WiFi check below.
        return info != null && info.isAvailable();
    }

    /**
     * True when WiFi is connected.
     */
    public boolean isWifiCon(Context context) {
        NetworkInfo info = getNetworkInfo(context, ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    private NetworkInfo getNetworkInfo(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null here, or a null from getNetworkInfo, makes both public checks return false.
        return manager == null ? null : manager.getNetworkInfo(type);
    }
}
