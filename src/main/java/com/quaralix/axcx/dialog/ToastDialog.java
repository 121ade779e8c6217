/*
 * Shows a message in an AlertDialog themed with MyToastDialog, with no title. show() closes it
 * after 2000 ms, while showInfo() leaves it open until the user cancels it.
 */
package com.quaralix.axcx.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

import com.quaralix.axcx.R;

import java.util.Timer;
import java.util.TimerTask;

public class ToastDialog {

    public static void show(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(context, R.style.MyToastDialog));
        builder.setTitle(null);
        builder.setMessage(msg);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.show();

        // The Timer runs its task on its own background thread; cancelling it after the dismiss
        // lets that thread end.
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
                t.cancel();
            }
        }, 2000);
    }

    public static void showInfo(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(context, R.style.MyToastDialog));
        builder.setTitle(null);
        builder.setMessage(msg);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        // No timer here, so the dialog stays until back or an outside tap, which
        // setCancelable(true) allows.
        dialog.show();
    }

}
