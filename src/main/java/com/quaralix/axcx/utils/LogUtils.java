/*
 * Logging helper in which printCaller writes to android.util.Log under a fixed tag, prefixing the
 * message with a calling method's name; getDefaultTag and getLogInfo derive text from a stack
 * frame.
 */
package com.quaralix.axcx.utils;

import android.util.Log;

/**
 * 增强Log类, 各级别输出已关闭, 仅 printCaller 输出
 */
public class LogUtils {

    /**
     * 默认TAG
     */
    private static final String TAG_DEFAULT = "BAIDUMAPFORTEST";

    public static void v(String message) {

    }

    public static void v(String tag, String message) {
    }

    public static void d(String message) {

    }

    public static void d(String tag, String message) {
    }

    public static void i(String message) {
    }

    public static void i(String tag, String message) {

    }

    /**
     * Same as i(String).
     */
    public static void info(String message) {
        i(message);
    }

    public static void printCaller(String message) {
        // Takes the frame three entries into the current thread's stack, so the depth of the call
        // chain decides which method name appears; wrapping this in another helper shifts it.
        Log.i(TAG_DEFAULT,getLogInfo(Thread.currentThread().getStackTrace()[3]) + message);
    }

    public static void w(String message) {

    }

    public static void w(String tag, String message) {

    }

    public static void e(String tag,  String message) {

    }


    public static String getDefaultTag(StackTraceElement caller) {
        // Keeps the file name up to its first dot: "LogUtils.java" gives "LogUtils".
        return caller.getFileName().split("\\.")[0];
    }

    /**
     * Produces text like "[ method=onCreate, ] ".
     */
    public static String getLogInfo(StackTraceElement caller) {
        StringBuilder logInfo = new StringBuilder();

        String methodName = caller.getMethodName();

        logInfo.append("[ ");
        logInfo.append("method=" + methodName).append(",");
        logInfo.append(" ] ");

        return logInfo.toString();
    }

}
