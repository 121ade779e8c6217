/*
 * Bottom sheet of the profile screen's avatar choice: take a photo, pick one from the album or
 * cancel. The dialog only holds the three rows; the profile screen looks them up with
 * findViewById after show() and handles their clicks itself.
 */
package com.quaralix.axcx.menuActivity;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.quaralix.axcx.R;

public class AvatarPickerDialog extends Dialog {

    public AvatarPickerDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_avatar_picker);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
