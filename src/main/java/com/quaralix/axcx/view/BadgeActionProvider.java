/*
 * Supplies a menu action view: a 48 dp square holding a centred icon, with a small round dot in
 * its top end corner. The icon, the dot's visibility and the click number live in fields. So
 * setIcon, showSmallBadge, hideBadge and setOnClickListener work whether they are called before or
 * after the menu asks for the view through onCreateActionView. showState copies the fields onto
 * the views once they exist, and a click passes the stored number to the listener.
 */
package com.quaralix.axcx.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ActionProvider;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 带小红点的菜单按钮 (app:actionProviderClass): showSmallBadge 显示红点, hideBadge 隐藏;
 * 点击时把 setOnClickListener 给的编号交给监听.
 */
public class BadgeActionProvider extends ActionProvider {

    public interface OnBadgeClickListener {
        void onClick(int id);
    }

    /**
     * 0 means no icon was set; showState then leaves the image as it is.
     */
    private int iconRes;
    private boolean badgeShown;
    /**
     * Number handed back to the listener on click; defaults to 0.
     */
    private int clickWhat;
    private OnBadgeClickListener listener;
    /**
     * Null until onCreateActionView runs, and replaced if it runs again.
     */
    private ImageView iconView;
    private View badgeView;

    public BadgeActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        Context context = getContext();
        int size = dp(48);
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        root.addView(iconView, new FrameLayout.LayoutParams(size, size));
        badgeView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFFF3B30);
        badgeView.setBackgroundDrawable(dot);
        // An 8 dp dot pinned to the top end, 12 dp in from both edges of the 48 dp square.
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.END);
        badgeParams.topMargin = dp(12);
        badgeParams.rightMargin = dp(12);
        root.addView(badgeView, badgeParams);
        // Reads listener and clickWhat at click time, so a later setOnClickListener still takes
        // effect.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(clickWhat);
                }
            }
        });
        // Applies any icon or badge state that was set before the view existed.
        showState();
        return root;
    }

    public void setOnClickListener(int what, OnBadgeClickListener listener) {
        this.clickWhat = what;
        this.listener = listener;
    }

    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
        showState();
    }

    public void showSmallBadge() {
        badgeShown = true;
        showState();
    }

    public void hideBadge() {
        badgeShown = false;
        showState();
    }

    public boolean isBadgeShown() {
        return badgeShown;
    }

    private void showState() {
        // The null checks let callers set state before onCreateActionView has built the views.
        if (iconView != null && iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
        if (badgeView != null) {
            badgeView.setVisibility(badgeShown ? View.VISIBLE : View.GONE);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates to int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
