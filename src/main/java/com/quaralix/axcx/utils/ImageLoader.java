/*
 * Loads images from a URL into an ImageView through Glide, with placeholder and error drawables
 * and a cross-fade, optionally cropped to a circle by CircleCropTransformation. The short
 * overloads supply the app's loading and failure drawables and delegate to the full ones. Requests
 * use the application context, so they follow the application's lifetime rather than a screen's.
 */
package com.quaralix.axcx.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quaralix.axcx.R;

public class ImageLoader {

    /**
     * 加载圆形的网络图片,传默认图片id
     */
    public static void displayCircleImage(Context context, ImageView imageView, String URL, int holderId, int loadFailedId) {
        // A null view is rejected up front; other failures while building the request are caught,
        // and since LogUtils.i has an empty body only the printed stack trace remains.
        if (null == imageView) {
            throw new IllegalArgumentException("argument error");
        }
        try {
            Glide.with(context.getApplicationContext())
                    .load(URL)
                    .placeholder(holderId)
                    .error(loadFailedId)
                    .crossFade()
                    .transform(new CircleCropTransformation(context))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("displayCircleImage: " + e.toString());
        }
    }

    /**
     * 加载圆形的网络图片,不传默认图片id
     */
    public static void displayCircleImage(Context context, ImageView imageView, String URL) {
        if (null == imageView) {
            throw new IllegalArgumentException("argument error");
        }
        displayCircleImage(context.getApplicationContext(), imageView, URL, R.drawable.ic_image_loading, R.drawable.ic_image_loadfail);

    }

    /**
     * 加载网络图片,传默认图片id
     */
    public static void display(Context context, ImageView imageView, String URL, int holderId, int loadFailedId) {
        if (null == imageView) {
            throw new IllegalArgumentException("argument error");
        }
        try {
            Glide.with(context.getApplicationContext())
                    .load(URL)
                    .placeholder(holderId)
                    .error(loadFailedId)
                    .crossFade()
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("display: " + e.toString());
        }
    }

    /**
     * 加载网络图片,不传默认图片id
     */
    public static void display(Context context, ImageView imageView, String URL) {
        if (null == imageView) {
            throw new IllegalArgumentException("argument error");
        }
        display(context.getApplicationContext(), imageView, URL, R.drawable.ic_image_loading, R.drawable.ic_image_loadfail);
    }

    /**
     * 未暂停时暂停加载请求
     */
    public static void pauseRequests(Context context) {
        // Checking isPaused first means an already paused manager is left as it is.
        if (!Glide.with(context.getApplicationContext()).isPaused()) {
            Glide.with(context.getApplicationContext()).pauseRequests();
        }
    }

}
