/*
 * Builds QR code bitmaps with ZXing, optionally with a logo in the centre and a phone number
 * written under the code. showThreadImage runs createQRCode on a new background thread. It then
 * posts the result to the ImageView through runOnUiThread, because views are changed only on the
 * main thread.
 */
package com.quaralix.axcx.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 在子线程中生成二维码图片(中间叠加 logo, 可在下方写上手机号), 完成后在主线程显示
 */
public class QrCodeUtils {

    private static final int QR_SIZE = 480;

    public static void showThreadImage(final Activity activity, final String url, final ImageView imageView,
                                       final Bitmap logo, final String phone) {
        if (activity == null || imageView == null || url == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap qrCode = createQRCode(url, QR_SIZE, logo, phone);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed encode yields null and leaves the image view as it was.
                        if (qrCode != null) {
                            imageView.setImageBitmap(qrCode);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Encodes content as a size x size QR code with high error correction, so a logo of a fifth of
     * the width still scans. Returns null when encoding fails.
     */
    public static Bitmap createQRCode(String content, int size, Bitmap logo, String phone) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A margin of 1 keeps a thin white border of one module around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // A band one eighth of the size is added below for the number, e.g. 60 pixels for a size
        // of 480; with no phone the bitmap stays square.
        int textHeight = phone == null || phone.isEmpty() ? 0 : size / 8;
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // matrix.get takes x then y, and the array is row-major, so pixel (x, y) sits at y
                // * size + x.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size + textHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        Canvas canvas = new Canvas(bitmap);
        if (logo != null) {
            int logoSize = size / 5;
            // For size 480 the logo is 96 pixels wide and starts at 192, so it spans 192 to 288 on
            // both axes, centred on the code.
            int left = (size - logoSize) / 2;
            canvas.drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
        }
        if (textHeight > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(textHeight / 2f);
            paint.setTextAlign(Paint.Align.CENTER);
            // The text is half the band high and its baseline sits seventy percent of the way down
            // the band, e.g. size 30 at y 522 for a 480 code.
            canvas.drawText(phone, size / 2f, size + textHeight * 0.7f, paint);
        }
        return bitmap;
    }
}
