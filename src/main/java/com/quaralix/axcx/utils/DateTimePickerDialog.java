/*
 * Shows a bottom dialog with three wheels (today, tomorrow or the day after; hour; ten-minute
 * step) for picking a booking time, and reports it as "yyyy-MM-dd H:mm" text. dateTimePicKDialog
 * inflates the layout and binds the pickers, initPicker seeds them, and onDateChanged turns
 * baseTime, hourValue and minuteValue into calendar and timeText. Every wheel change reruns
 * onDateChanged. Confirm accepts only a time more than 30 minutes and at most 7 days ahead. The
 * context must be an Activity.
 */
package com.quaralix.axcx.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralix.axcx.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimePickerDialog implements View.OnClickListener, NumberPicker.OnValueChangeListener {
    private Dialog dialog;
    private Context context;
    private TextView targetView;
    PickListener pickListener;
    CancelListener cancelListener;
    private String timeText;
    private TextView timeView;
    private Calendar calendar;
    private NumberPicker datePicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private String[] minuteValues;
    private String hourValue;
    private String minuteValue;
    private String dayLabel;
    /**
     * The current time plus 0, 1 or 2 whole days; onDateChanged replaces its hour and minute.
     */
    private long baseTime;
    private String[] dayValues;

    public static String getCurrentTime(String format) {
        Date date = new Date();
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static String getCurrentTime() {
        return getCurrentTime("yyyy-MM-dd  HH:mm:ss");
    }

    public interface PickListener {
        void onPick(String time);
    }

    public interface CancelListener {
        void onCancel();
    }

    public DateTimePickerDialog(Context context, String timeText, TextView targetView) {
        this.context = context;
        this.timeText = timeText;
        this.targetView = targetView;
    }

    public DateTimePickerDialog(Context context) {
        this.context = context;
    }

    /**
     * Needs the pickers bound by dateTimePicKDialog first. Presets roughly two hours ahead,
     * rounded up to the next ten-minute mark: at 14:23 minuteIndex is 3 ("30") and the hour 16,
     * giving 16:30.
     */
    public void initPicker() {
        Calendar mCalendar = Calendar.getInstance();
        int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = mCalendar.get(Calendar.MINUTE);
        int minuteIndex = 1;
        // From minute 50 the next mark is "00" of the following hour, so the offset becomes 3
        // hours: 14:55 gives 17:00.
        if (50 <= mMinute) {
            minuteIndex = 0;
        } else if (40 <= mMinute) {
            minuteIndex = 5;
        } else if (30 <= mMinute) {
            minuteIndex = 4;
        } else if (20 <= mMinute) {
            minuteIndex = 3;
        } else if (10 <= mMinute) {
            minuteIndex = 2;
        }
        dayValues = new String[]{"今天", "明天", "后天"};
        baseTime = System.currentTimeMillis();
        datePicker.setOnValueChangedListener(this);
        datePicker.setDisplayedValues(dayValues);
        datePicker.setMinValue(0);
        datePicker.setMaxValue(dayValues.length - 1);
        datePicker.setValue(0);
        dayLabel = dayValues[0];
        hourPicker.setOnValueChangedListener(this);
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        if (minuteIndex==0){
            // Late in the evening this exceeds 23 (22:55 gives 25); onDateChanged carries it into
            // the next day.
            hourPicker.setValue(mHour+3);
            hourValue = mHour + 3 + "";
        }else{
            hourPicker.setValue(mHour + 2);
            hourValue = mHour + 2 + "";
        }
        minuteValues = new String[]{"00", "10", "20", "30", "40", "50"};
        minutePicker.setOnValueChangedListener(this);
        minutePicker.setDisplayedValues(minuteValues);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(minuteValues.length - 1);
        minutePicker.setValue(minuteIndex);
        minuteValue = minuteValues[minuteIndex];
        NumberPickerUtils.setNumberPickerDividerColor(datePicker, context.getResources().getColor(R.color.colorAlpha));
        NumberPickerUtils.setNumberPickerTextColor(datePicker, context.getResources().getColor(R.color.taobao_black));
        NumberPickerUtils.setNumberPickerDividerColor(hourPicker, context.getResources().getColor(R.color.colorAlpha));
        NumberPickerUtils.setNumberPickerTextColor(hourPicker, context.getResources().getColor(R.color.taobao_black));
        NumberPickerUtils.setNumberPickerDividerColor(minutePicker, context.getResources().getColor(R.color.colorAlpha));
        NumberPickerUtils.setNumberPickerTextColor(minutePicker, context.getResources().getColor(R.color.taobao_black));
    }

    /**
     * Order matters: the pickers are found before initPicker uses them, and onDateChanged runs
     * after show so calendar and timeText exist before confirm is tapped.
     */
    public Dialog dateTimePicKDialog() {
        View datetimepiker = View.inflate(context, R.layout.common_datetime2, null);
        datetimepiker.findViewById(R.id.tv_cancel).setOnClickListener(this);
        datetimepiker.findViewById(R.id.tv_confirm).setOnClickListener(this);
        timeView = (TextView) datetimepiker.findViewById(R.id.tv_time);
        datePicker = (NumberPicker) datetimepiker.findViewById(R.id.datepicker);
        hourPicker = (NumberPicker) datetimepiker.findViewById(R.id.hourpicker);
        minutePicker = (NumberPicker) datetimepiker.findViewById(R.id.minuteicker);
        datePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        initPicker();
        dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(datetimepiker, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.x = 0;
        // A y equal to the display height pushes the window to the bottom edge; the cast fails
        // unless context is an Activity.
        p.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(p);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        onDateChanged();
        return dialog;
    }

    /**
     * Date.setHours rolls over, so hour 25 already lands on the next day at 01:xx; the branch
     * below then rewrites hourValue to "1" and moves the day wheel and baseTime to tomorrow to
     * match.
     */
    public void onDateChanged() {
        calendar = Calendar.getInstance();
        calendar.setTime(new Date(baseTime));
        Date date = calendar.getTime();
        date.setHours(Integer.parseInt(hourValue));
        date.setMinutes(Integer.parseInt(minuteValue));
        calendar.setTime(date);
        // Valid window is (now + 30 min, now + 7 days]; outside it the label asks for a time at
        // least half an hour later and timeText keeps its previous value.
        if (calendar.getTimeInMillis() > System.currentTimeMillis() + 60 * 30 * 1000
                && calendar.getTimeInMillis() <= System.currentTimeMillis() + 60 * 60 * 24 * 7 * 1000) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            if (!hourValue.isEmpty() && Integer.parseInt(hourValue) >= 24) {
                hourValue = (Integer.parseInt(hourValue) - 24) + "";
                datePicker.setValue(1);
                baseTime = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
                dayLabel = dayValues[1];
            }
            // The date comes from calendar and the hour is not padded: hour 9 with minute "30"
            // ends in " 9:30".
            timeText = sdf.format(calendar.getTime()) + " " + hourValue + ":" + minuteValue;
            timeView.setText(timeText);
        } else {
            timeView.setText("请预约半小时以后的有效时间");
        }
    }

    /**
     * Finds pattern by first ("index") or last (any other flag) occurrence, then returns the text
     * before it ("front") or from one character after the match (any other flag); "" when absent.
     * ("a/b/c", "/", "last", "back") gives "c"; ("a/b/c", "/", "index", "front") gives "a".
     */
    public static String spliteString(String srcStr, String pattern, String indexOfFlag, String subStrFlag) {
        String result = "";
        int loc = -1;
        if (indexOfFlag.equalsIgnoreCase("index")) {
            loc = srcStr.indexOf(pattern);
        } else {
            loc = srcStr.lastIndexOf(pattern);
        }
        if (subStrFlag.equalsIgnoreCase("front")) {
            if (loc != -1) {
                result = srcStr.substring(0, loc);
            }
        } else {
            if (loc != -1) {
                result = srcStr.substring(loc + 1, srcStr.length());
            }
        }
        return result;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        switch (picker.getId()) {
            case R.id.datepicker:
                // Offset from the current clock: newVal 2 adds 172,800,000 ms.
                baseTime = System.currentTimeMillis() + newVal * 24 * 3600 * 1000;
                dayLabel = dayValues[newVal];
                onDateChanged();
                break;
            case R.id.hourpicker:
                hourValue = "";
                hourValue += newVal;
                onDateChanged();
                break;
            case R.id.minuteicker:
                minuteValue = "";
                minuteValue = minuteValues[newVal];
                onDateChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                break;
            case R.id.tv_confirm:
                // Rechecked against the current clock because time passes while the dialog is
                // open; calendar comes from the onDateChanged call in dateTimePicKDialog.
                if (calendar.getTimeInMillis() > System.currentTimeMillis() + 60 * 30 * 1000
                        && calendar.getTimeInMillis() <= System.currentTimeMillis() + 60 * 60 * 24 * 7 * 1000) {
                    // Null when the one-argument constructor was used.
                    if (targetView != null) {
                        targetView.setText(timeText);
                    }
                    if (pickListener != null) {
                        pickListener.onPick(timeText);
                    }
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, "请预约半小时以后的有效时间", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    public void setOnTimePickListener(PickListener listener) {
        this.pickListener = listener;
    }

    public void setOnCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

}
