/*
 * Recolours a NumberPicker's selection divider and number text by writing fields that NumberPicker
 * declares privately, reached through reflection. Each method returns true only when the write
 * happened; when the field is missing or cannot be accessed, it logs the error and returns false.
 */
package com.quaralix.axcx.utils;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

/**
 * NumberPicker 的分割线与文字颜色(通过反射读写框架的私有字段)
 */
public class NumberPickerUtils {

    /**
     * Replaces the selection divider drawable; returns false when the field cannot be reached.
     */
    public static boolean setNumberPickerDividerColor(NumberPicker numberPicker, int color) {
        if (numberPicker == null) return false;
        try {
            // getDeclaredField looks only at NumberPicker itself, and setAccessible is needed
            // because the field is private; a platform without this field ends in
            // NoSuchFieldException.
            Field dividerField = NumberPicker.class.getDeclaredField("mSelectionDivider");
            dividerField.setAccessible(true);
            dividerField.set(numberPicker, new ColorDrawable(color));
            // invalidate makes the picker redraw with the new divider straight away.
            numberPicker.invalidate();
            return true;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Recolours the wheel paint and the inner EditText; returns false when the field cannot be
     * reached.
     */
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        if (numberPicker == null) return false;
        boolean result = false;
        for (int i = 0; i < numberPicker.getChildCount(); i++) {
            View child = numberPicker.getChildAt(i);
            // The colour is set only when an EditText child is found; a picker with no EditText
            // child returns false without touching the paint.
            if (child instanceof EditText) {
                try {
                    Field paintField = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
                    paintField.setAccessible(true);
                    ((Paint) paintField.get(numberPicker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    numberPicker.invalidate();
                    // With several EditText children the same writes are repeated, and result
                    // stays true once one of them succeeds.
                    result = true;
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                    return false;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return false;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return result;
    }
}
