/*
 * Builds a horizontal row in code: a 40 dp image, a column of three left text lines, a centre text
 * that fills the remaining width, and a check box at the end. Every part except the centre text
 * starts hidden. The string setters fill a text and make it visible, getRightCheckBox reveals the
 * box, and getViewById hands out the children by the constant numbers. The constructor builds the
 * children before reading android:text from the layout, because setLeftString writes into
 * leftText.
 */
package com.quaralix.axcx.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一行组合文本: 左侧图片, 左侧上/中/下三行文字, 中间文字, 右侧勾选框.
 * getViewById 的编号: 0 左侧文字, 1 左上文字, 2 左下文字, 5 中间文字, 6 左侧图片, 7 右侧勾选框.
 * 左侧文字在设置后才显示; 布局中的 android:text 作为左侧文字.
 */
public class SuperTextLayout extends LinearLayout {

    /**
     * Numbers 3 and 4 have no constant, so getViewById returns null for them, as for any other
     * unlisted number.
     */
    public static final int LEFT_TEXT = 0;
    public static final int LEFT_TOP_TEXT = 1;
    public static final int LEFT_BOTTOM_TEXT = 2;
    public static final int CENTER_TEXT = 5;
    public static final int LEFT_IMAGE = 6;
    public static final int RIGHT_CHECKBOX = 7;

    private ImageView leftImage;
    private TextView leftTopText;
    private TextView leftText;
    private TextView leftBottomText;
    private TextView centerText;
    private CheckBox rightCheckBox;

    public SuperTextLayout(Context context) {
        this(context, null);
    }

    public SuperTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Horizontal padding only: 12 dp, truncated to pixels.
        int padding = dp(12);
        setPadding(padding, 0, padding, 0);
        initViews(context);
        if (attrs != null) {
            // The attribute array holds only android:text, so the value is at index 0. The array
            // is recycled straight after reading.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence text = a.getText(0);
            a.recycle();
            // Without android:text in the layout, the left line stays hidden.
            if (text != null) {
                setLeftString(text.toString());
            }
        }
    }

    private void initViews(Context context) {
        leftImage = new ImageView(context);
        leftImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams imageParams = new LayoutParams(dp(40), dp(40));
        imageParams.rightMargin = dp(10);
        // Starts hidden. No method here shows it, so a caller gets it through
        // getViewById(LEFT_IMAGE) and shows it.
        leftImage.setVisibility(GONE);
        addView(leftImage, imageParams);

        LinearLayout leftColumn = new LinearLayout(context);
        leftColumn.setOrientation(VERTICAL);
        leftColumn.setGravity(Gravity.CENTER_VERTICAL);
        leftTopText = newText(context, 15, Color.BLACK);
        leftText = newText(context, 15, Color.BLACK);
        // The bottom line is smaller and grey.
        leftBottomText = newText(context, 12, Color.GRAY);
        leftColumn.addView(leftTopText);
        leftColumn.addView(leftText);
        leftColumn.addView(leftBottomText);
        addView(leftColumn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        centerText = newText(context, 15, Color.BLACK);
        centerText.setGravity(Gravity.CENTER);
        // Zero width with weight 1 gives the centre text all the width the other children leave,
        // which pushes the check box to the end.
        LayoutParams centerParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(centerText, centerParams);
        // Undoes the GONE that newText set, so the centre slot keeps its space even with no text.
        centerText.setVisibility(VISIBLE);

        rightCheckBox = new CheckBox(context);
        rightCheckBox.setVisibility(GONE);
        addView(rightCheckBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView newText(Context context, int sp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        // One line, cut with an ellipsis at the end when too long.
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setVisibility(GONE);
        // Takes pressed and similar states from the view it is added to: the inner column for the
        // three left lines, this row for the centre text.
        textView.setDuplicateParentStateEnabled(true);
        return textView;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private SuperTextLayout setText(TextView textView, String text) {
        // Any string, empty included, makes the line visible; returning this lets calls chain.
        textView.setText(text);
        textView.setVisibility(VISIBLE);
        return this;
    }

    public SuperTextLayout setLeftString(String text) {
        return setText(leftText, text);
    }

    public SuperTextLayout setLeftTopString(String text) {
        return setText(leftTopText, text);
    }

    public SuperTextLayout setLeftBottomString(String text) {
        return setText(leftBottomText, text);
    }

    public SuperTextLayout setCenterString(String text) {
        return setText(centerText, text);
    }

    public String getLeftString() {
        return leftText.getText().toString();
    }

    public String getCenterString() {
        return centerText.getText().toString();
    }

    /**
     * The right check box, shown from the first call on.
     */
    public CompoundButton getRightCheckBox() {
        // Shown on every call, so even a caller that only reads the box makes it appear.
        rightCheckBox.setVisibility(VISIBLE);
        return rightCheckBox;
    }

    /**
     * The child view with the given number (see the class comment), or null.
     */
    public View getViewById(int id) {
        switch (id) {
            case LEFT_TEXT:
                return leftText;
            case LEFT_TOP_TEXT:
                return leftTopText;
            case LEFT_BOTTOM_TEXT:
                return leftBottomText;
            case CENTER_TEXT:
                return centerText;
            case LEFT_IMAGE:
                return leftImage;
            case RIGHT_CHECKBOX:
                return rightCheckBox;
            default:
                return null;
        }
    }
}
