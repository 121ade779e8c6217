/*
 * Shows a rating as a row of star characters whose colour marks the score: the first ceil(star)
 * stars are filled, the rest empty. setStarCount builds one TextView per star, setStar clamps and
 * stores the rating, and showStar recolours the children. While clicking is enabled, a tap on the
 * nth star sets the rating to n and reports n to the listener.
 */
package com.quaralix.axcx.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 星级评分: 一排星星, 点击第 n 颗即为 n 星(可点击时), 并通知监听
 */
public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(int RatingCount);
    }

    private static final int COLOR_FILLED = Color.rgb(0xFF, 0xA7, 0x26);
    private static final int COLOR_EMPTY = Color.LTGRAY;

    /**
     * Defaults to false, so taps are ignored until setmClickable(true).
     */
    private boolean mClickable;
    private int starCount;
    /**
     * Kept as a float; for example, 3.2 fills four stars.
     */
    private float star;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Builds the default five stars. star is still 0, so all of them draw empty.
        setStarCount(5);
    }

    public void setmClickable(boolean clickable) {
        this.mClickable = clickable;
    }

    /**
     * Rebuilds the row with count stars.
     */
    public void setStarCount(int count) {
        starCount = count;
        // Drops the old stars and their listeners. The stored rating is kept and redrawn but not
        // clamped to the new count.
        removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            // Captured 1-based index, so tapping the first star gives 1.
            final int starIndex = i + 1;
            TextView starView = new TextView(getContext());
            starView.setText("★");
            starView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            starView.setPadding(padding, 0, padding, 0);
            starView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickable) {
                        setStar(starIndex);
                        if (onRatingChangeListener != null) {
                            onRatingChangeListener.onRatingChange(starIndex);
                        }
                    }
                }
            });
            addView(starView);
        }
        showStar();
    }

    /**
     * Fills the first star stars (a fraction is rounded up), at most starCount.
     */
    public void setStar(float star) {
        // Clamps to 0..starCount; for example, 7 with five stars becomes 5, and -1 becomes 0.
        this.star = Math.max(0, Math.min(star, starCount));
        showStar();
    }

    public float getStar() {
        return star;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    private void showStar() {
        // For example, star 2.5 gives filled 3, so children 0 to 2 take COLOR_FILLED and the rest
        // COLOR_EMPTY.
        int filled = (int) Math.ceil(star);
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < filled ? COLOR_FILLED : COLOR_EMPTY);
        }
    }
}
