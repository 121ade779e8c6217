/*
 * Speaks through one SpeechHelper shared by the whole app, created on first use with the
 * application instance.
 */
package com.quaralix.axcx.utils;

/**
 * 全局语音播报, 共用一个 SpeechHelper
 */
public class SpeechUtils {

    private static SpeechHelper helper;

    /**
     * synchronized keeps two threads from creating two helpers.
     */
    private static synchronized SpeechHelper getHelper() {
        if (helper == null) {
            helper = new SpeechHelper(MyApp.getInstance());
        }
        return helper;
    }

    public static void speak(String text) {
        getHelper().speak(text);
    }

    public static void stopSpeak() {
        getHelper().stopSpeak();
    }
}
