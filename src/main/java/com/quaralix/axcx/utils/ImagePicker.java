package com.quaralix.axcx.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照/相册返回结果取图, 以及缩放
 */
public class ImagePicker {

    /**
     * The thumbnail that the camera returns under the "data" extra, or null.
     */
    public static Bitmap getCamera(Intent data, BitmapFactory.Options options) {
        if (data == null) {
            return null;
        }
        Bundle extras = data.getExtras();
        Object bitmap = extras != null ? extras.get("data") : null;
        if (bitmap instanceof Bitmap) {
            return (Bitmap) bitmap;
        }
        // Some cameras return a file uri instead of a thumbnail.
        return getAlbum(data, options);
    }

    /**
     * Decodes the image that the picked uri points to, or null when it cannot be read.
     */
    public static Bitmap getAlbum(Intent data, BitmapFactory.Options options) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        InputStream in = null;
        try {
            in = MyApp.getInstance().getContentResolver().openInputStream(uri);
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Bitmap getBitMapFormInputStream(Activity activity, InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        return BitmapFactory.decodeStream(inputStream);
    }

    /**
     * Scales to exactly width x height; a null bitmap gives null.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
