/*
 * Reads a whole asset file into one String decoded as UTF-8, sizing a single buffer from the
 * stream's available() count and filling it with one read call.
 */
package com.quaralix.axcx.city;

import android.content.Context;

import java.io.InputStream;

/**
 * assets工具类
 */

public class AssetReader {

    public static String getFromAssets(Context context, String fileName) {
        String result = "";
        try (InputStream in = context.getResources().getAssets().open(fileName)) {
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
            // On any failure to open, read or decode, the trace is printed and the initial result
            // is returned.
            e.printStackTrace();
        }
        return result;
    }
}
