/*
 * Parses date strings with Joda-Time, formats a DateTime as a relative day label plus time, and
 * opens DateTimePickerDialog for a TextView. The three static fields are scratch space for
 * getDatetime, shared by every call.
 */
package com.quaralix.axcx.utils;

import android.app.Activity;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class DateTimeUtils {

    private static String dateText;
    private static long dayMillis;
    private static String formattedDate;

    /**
     * Returns null instead of throwing when str does not match pattern.
     */
    public static DateTime forPattern(String str, String pattern) {
        try {
            return DateTime.parse(str, DateTimeFormat.forPattern(pattern));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static DateTime forPattern(String str) {
        try {
            return DateTime.parse(str, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Compares the date with today, tomorrow and the day after and swaps in the matching label:
     * tomorrow at 09:05 gives "明天 09:05", while other dates keep "yyyy-MM-dd HH:mm".
     */
    public static String getDatetime(DateTime dateTime) {
        dateText = dateTime.toString("yyyy-MM-dd");
        for (int i = 0; i < 3; i++) {
            dayMillis = System.currentTimeMillis() + i * 24 * 60 * 60 * 1000;
            formattedDate = new DateTime(dayMillis).toString("yyyy-MM-dd");
            if (dateText.equals(formattedDate)) {
                if (i == 0) {
                    dateText = "今天";
                } else if (i == 1) {
                    dateText = "明天";
                } else if (i == 2) {
                    dateText = "后天";
                }
            }
        }
        return dateText + " " + dateTime.toString("HH:mm");
    }

    /**
     * Builds and shows the dialog at once; on confirm, view receives the text and pickListener is
     * called with it.
     */
    public static void setStartTime(Activity context, String timeText, TextView view, DateTimePickerDialog.PickListener pickListener) {
        DateTimePickerDialog dateTimePicKDialog = new DateTimePickerDialog(context, timeText, view);
        dateTimePicKDialog.setOnTimePickListener(pickListener);
        dateTimePicKDialog.dateTimePicKDialog();
    }
}
