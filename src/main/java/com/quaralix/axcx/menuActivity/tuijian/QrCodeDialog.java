/*
 * Wraps a title-less Dialog that displays a QR code for a link. The dialog is built once in the
 * constructor. Each showQRCode call shows it, sets its content layout, and passes the image view,
 * link, logo and phone to QrCodeUtils to draw the code.
 */
package com.quaralix.axcx.menuActivity.tuijian;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Window;
import android.widget.ImageView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.utils.QrCodeUtils;

public class QrCodeDialog {

    Activity activity;
    Dialog dialog;
    ImageView qrImageView;

    public QrCodeDialog(Activity activity) {

        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public boolean isShowing(){
        // Returns false when there is no dialog, instead of throwing.
        return dialog!=null?dialog.isShowing():false;
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * @param url 二维码内容链接
     * @param logo 二维码logo
     */
    public void showQRCode(String url, Bitmap logo, String phone ) {

        dialog.setCancelable(true);
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_show_qrcode);

        qrImageView = (ImageView) window.findViewById(R.id.img_qrcode);

        QrCodeUtils.showThreadImage(activity,url,qrImageView,logo,phone);

    }


}
