package com.quaralix.axcx.testutil;

import android.view.View;
import android.view.ViewGroup;

/** Finds views that the code creates without an id. */
public class Views {

    /** The first view of the given type in the tree under root (depth first), or null. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }
}
