/*
 * Prompts the user about the network. show() builds a new non-cancelable AlertDialog with the
 * dialog_network layout each time. Confirm opens the system Settings screen and closes; cancel
 * only closes.
 */
package com.quaralix.axcx.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.quaralix.axcx.R;

public class NetworkDialog implements View.OnClickListener{
    AlertDialog dialog;
    Context context;
    Button btnCancel;
    Button btnConfirm;

    public NetworkDialog(Context context) {
        this.context = context;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    public void show() {
        // A new AlertDialog is made on every show(), and dismiss and isShowing act only on the
        // latest one.
        dialog = new AlertDialog.Builder(context)
                .create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_network);
        btnCancel = (Button) window.findViewById(R.id.btn_cancel);
        btnConfirm = (Button) window.findViewById(R.id.btn_confirm);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                ((Activity) context).startActivityForResult(intent, 30);
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }


}
