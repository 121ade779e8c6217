/*
 * A ProgressDialog that swaps in the dialog_progress layout and clears the dimming behind it. Each
 * time it is shown, it spins the loading image endlessly around its centre.
 */
package com.quaralix.axcx.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.quaralix.axcx.R;

public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public LoadingDialog(Context context) {
        // The default theme is the translucent no-title style.
        super(context, R.style.Dialog_Translucent_NoTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        // A dimAmount of 0 leaves the screen behind the spinner undimmed.
        setDimAmountZero();
        // A new animation starts on every show, so showing it again restarts the spin at 0
        // degrees.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ImageView loadingImg = (ImageView) findViewById(R.id.loading_img);
                Animation anim = new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setRepeatCount(Animation.INFINITE);
                // One full turn every 1000 ms at a constant speed from the linear interpolator;
                // pivots of 0.5 relative to the view itself put the axis at the image's centre.
                anim.setDuration(1000);
                anim.setInterpolator(new LinearInterpolator());
                loadingImg.startAnimation(anim);
            }
        });
    }

    private void setDimAmountZero() {
        Window wind = this.getWindow();
        WindowManager.LayoutParams params = wind.getAttributes();
        params.dimAmount = 0f;
        wind.setAttributes(params);
    }

}
