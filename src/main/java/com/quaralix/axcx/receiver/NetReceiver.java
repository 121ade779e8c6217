/*
 * Shows a network warning dialog while connectivity is lost, and dismisses it once a connectivity
 * broadcast reports the network back.
 */
package com.quaralix.axcx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.quaralix.axcx.dialog.NetworkDialog;
import com.quaralix.axcx.utils.NetworkUtils;

public class NetReceiver extends BroadcastReceiver {

    NetworkDialog dialog;

    @Override
    public void onReceive(final Context context, Intent intent) {
        final String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if (!NetworkUtils.isNetworkConnected(context)) {
                // The dialog is kept in a field, so repeated disconnect broadcasts to the same
                // receiver instance reuse one dialog instead of stacking new ones.
                if (dialog == null) {
                    dialog = new NetworkDialog(context);
                }
                if (dialog != null && !dialog.isShowing()){
                    dialog.show();
                }
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    // Clearing the field makes the next disconnect build a fresh dialog with that
                    // broadcast's context.
                    dialog = null;
                }
            }
        }
    }
}
