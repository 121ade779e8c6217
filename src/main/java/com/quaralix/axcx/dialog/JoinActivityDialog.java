/*
 * Shows a full-screen popup that offers one activity. It fills an inflated layout from a
 * JoinActivityBean, wires the two buttons and centres the window over the anchor, or over the
 * activity's decor view when the anchor is null. The popupWindow field holds the window from the
 * latest confirmJoinActivityInfo call, and isShowing and dismiss act on that window. A confirm
 * click dismisses first, then hands the requestCode and the same bean to the Callback.
 */
package com.quaralix.axcx.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.main.bean.JoinActivityBean;
import com.quaralix.axcx.utils.ImageLoader;

/**
 * 可参加活动的弹窗, 显示在 anchor 所在窗口的中间: 活动图片, 名称, 说明;
 * "立即参加" 以 requestCode 和活动回调 Callback, "以后再说" 只关闭.
 */
public class JoinActivityDialog {

    /**
     * resultCode receives the requestCode given to confirmJoinActivityInfo and object receives the
     * bean that was shown, so one callback can tell several dialogs apart.
     */
    public interface Callback {
        void joinActivityConfirm(int resultCode, Object object);
    }

    private Activity activity;
    private View anchor;
    private PopupWindow popupWindow;

    public JoinActivityDialog(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    public void confirmJoinActivityInfo(final JoinActivityBean bean, final int requestCode, final Callback callback) {
        // Nothing is built for a null bean or a finishing activity, because a popup needs a live
        // window to attach to.
        if (bean == null || activity.isFinishing()) {
            return;
        }
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_join_activity, null);
        ImageView logoImage = (ImageView) contentView.findViewById(R.id.img_join_activity_logo);
        TextView nameText = (TextView) contentView.findViewById(R.id.tv_join_activity_name);
        TextView descriptionText = (TextView) contentView.findViewById(R.id.tv_join_activity_description);
        Button cancelButton = (Button) contentView.findViewById(R.id.btn_join_activity_cancel);
        Button confirmButton = (Button) contentView.findViewById(R.id.btn_join_activity_confirm);

        nameText.setText(bean.getName());
        descriptionText.setText(bean.getDescription());
        String logo = bean.getLogo();
        // A logo that is null, empty or the text null in any letter case hides the image;
        // otherwise the relative path is appended to the fixed base address, so a logo of a/1.png
        // loads from that base followed by a/1.png.
        if (logo != null && !logo.isEmpty() && !logo.equalsIgnoreCase("null")) {
            ImageLoader.display(activity, logoImage, "http://server.example/" + logo);
        } else {
            logoImage.setVisibility(View.GONE);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the popup is already gone if the callback
                // opens another window or finishes the activity.
                dismiss();
                if (callback != null) {
                    callback.joinActivityConfirm(requestCode, bean);
                }
            }
        });

        // MATCH_PARENT in both directions with focusable set to true makes the popup cover the
        // window and take input.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.colorTransparent)));
        popupWindow.setOutsideTouchable(false);
        // Falling back to the decor view lets the dialog be shown even when it was created with a
        // null anchor.
        View parent = anchor != null ? anchor : activity.getWindow().getDecorView();
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
