/*
 * Declares the hooks LocationService drives: a usefulness gate, start-up setup, then per-fix
 * success or failure with screen and network flags.
 */
package com.quaralix.axcx.location2;

import android.content.Context;

public interface LocateCallback {

    boolean isUseful(Context context);

    void initOnServiceStarted(Context context);

    void onLocateFail(Context context, int locateError, boolean screenOn, boolean netWorkAs);

    void onLocateSuccess(Context context, boolean screenOn, boolean netWorkAs);

}
