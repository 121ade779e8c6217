/*
 * Builds short or long Snackbars for a view without showing them, so callers may adjust one before
 * calling show.
 */
package com.quaralix.axcx.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Snackbar 工具, 由调用方 show()
 */
public class SnackbarUtils {

    public static Snackbar ShortSnackbar(View view, String message) {
        return Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
    }

    public static Snackbar LongSnackbar(View view, String message) {
        return Snackbar.make(view, message, Snackbar.LENGTH_LONG);
    }
}
