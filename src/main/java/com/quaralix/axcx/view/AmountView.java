/*
 * A horizontal counter widget built in code: a minus button, a number and a plus button, with the
 * amount kept between 1 and maxCount. Clicks go through onClick, which moves the amount by one.
 * Every change of amount or maximum ends in showAmount, which rewrites the number and enables each
 * button only while it can still move the amount.
 */
package com.quaralix.axcx.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量加减控件: [-] 数量 [+], 数量在 1 到 maxCount 之间, 每次变化通知监听
 */
public class AmountView extends LinearLayout implements View.OnClickListener {

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }

    /**
     * Starts at 1; clicks never take it below 1.
     */
    private int amount = 1;
    /**
     * Unbounded until setMaxCount is called, so + stays enabled.
     */
    private int maxCount = Integer.MAX_VALUE;
    private OnAmountChangeListener listener;
    private Button decreaseButton;
    private Button increaseButton;
    private TextView amountText;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 36 dp converted to pixels for this screen and truncated to int. It is the size of both
        // buttons and the minimum width of the number.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        decreaseButton = new Button(context);
        decreaseButton.setText("-");
        increaseButton = new Button(context);
        increaseButton.setText("+");
        amountText = new TextView(context);
        amountText.setGravity(Gravity.CENTER);
        amountText.setTextColor(Color.BLACK);
        amountText.setMinWidth(size);
        // Children are added in display order: minus, number, plus.
        addView(decreaseButton, new LayoutParams(size, size));
        addView(amountText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(increaseButton, new LayoutParams(size, size));
        decreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        // Shows the starting 1 and disables minus from the start.
        showAmount();
    }

    /**
     * A current amount above the new maximum is lowered to it.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        if (amount > maxCount) {
            amount = maxCount;
        }
        showAmount();
    }

    public int getAmount() {
        return amount;
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Works on a copy, so a click at a limit leaves newAmount equal and nothing is redrawn or
        // reported. For example, with amount 3 and maxCount 3, clicking + changes nothing.
        int newAmount = amount;
        if (v == decreaseButton && amount > 1) {
            newAmount--;
        } else if (v == increaseButton && amount < maxCount) {
            newAmount++;
        }
        if (newAmount != amount) {
            amount = newAmount;
            showAmount();
            // The listener hears only real click changes; setMaxCount lowering the amount does not
            // call it.
            if (listener != null) {
                listener.onAmountChange(this, amount);
            }
        }
    }

    private void showAmount() {
        amountText.setText(String.valueOf(amount));
        decreaseButton.setEnabled(amount > 1);
        increaseButton.setEnabled(amount < maxCount);
    }
}
