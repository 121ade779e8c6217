/*
 * Wraps an AlertDialog that lists phone numbers and reports the tapped one. numPickDialog builds
 * and shows the dialog, and setTitle and dismiss act only on the dialog it created. The listener
 * field is read at tap time, so it may be set before or after the dialog is shown.
 */
package com.quaralix.axcx.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 从多个号码中选一个的对话框; 标题和监听可在显示之后再设置
 */
public class NumberPickDialog {

    public interface NumPickListener {
        void onNumPicked(int position, String phone);
    }

    private Activity activity;
    private AlertDialog dialog;
    private NumPickListener listener;

    public NumberPickDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the numbers as a list; a tap hands the number to the listener set at that time and
     * closes the dialog.
     */
    public void numPickDialog(final String[] items) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("请选择")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The listener is looked up when the row is tapped, not when the dialog is
                        // built; with none set, the tap only closes the dialog.
                        if (listener != null) {
                            listener.onNumPicked(which, items[which]);
                        }
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
    }

    public void setTitle(String title) {
        // Before numPickDialog has run there is no dialog, and the title is dropped.
        if (dialog != null) {
            dialog.setTitle(title);
        }
    }

    public void setOnNumPickListener(NumPickListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
