/*
 * Checks the network receiver. A connectivity broadcast with no active network shows a dialog that
 * has a confirm button, and a second broadcast after the network is restored dismisses that same
 * dialog; the main looper is idled after each broadcast so that it is delivered.
 */
package com.quaralix.axcx.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.quaralix.axcx.LoginActivity;
import com.quaralix.axcx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NetReceiverTest {

    @Test
    public void losingTheNetworkShowsTheDialogAndGettingItBackDismissesIt() {
        Context app = RuntimeEnvironment.getApplication();
        // Starts a LoginActivity first, which hosts the receiver and the dialog.
        Robolectric.buildActivity(LoginActivity.class).setup();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so it can be restored later.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // No active network makes the device look offline to the receiver.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The confirm button tells this dialog apart from any other dialog.
        assertTrue(dialog.findViewById(R.id.btn_confirm) != null);
        shadowOf(cm).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
