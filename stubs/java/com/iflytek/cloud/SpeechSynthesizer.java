// Stand-in for the iFlytek speech SDK's SpeechSynthesizer (com.iflytek.cloud): plays no sound. Speaking keeps
// the text (getLastSpokenText) and reports begin, progress and completion to the listener on the main looper.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static SpeechSynthesizer synthesizer;
    private Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private String lastText;
    private boolean speaking;
    private Runnable pending;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        if (synthesizer == null) synthesizer = new SpeechSynthesizer();
        synthesizer.handler = new Handler(Looper.getMainLooper());
        if (listener != null) {
            synthesizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return synthesizer;
    }

    public static SpeechSynthesizer getSynthesizer() {
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        if (key == null) return false;
        if (SpeechConstant.PARAMS.equals(key) && value == null) params.clear();
        else params.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        if (text == null || text.isEmpty()) return ErrorCode.ERROR_INVALID_PARAM;
        stopSpeaking();
        handler = new Handler(Looper.getMainLooper());
        lastText = text;
        speaking = true;
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                // speaking is already false when onSpeakBegin runs, so a listener that calls
                // isSpeaking sees false, unlike iFlytek's synthesizer, which reports true while it
                // plays.
                speaking = false;
                if (listener == null) return;
                listener.onSpeakBegin();
                listener.onBufferProgress(100, 0, text.length(), null);
                listener.onSpeakProgress(100, 0, text.length());
                listener.onCompleted(null);
            }
        };
        handler.post(pending);
        return ErrorCode.SUCCESS;
    }

    /** The text last given to startSpeaking. */
    public String getLastSpokenText() {
        return lastText;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    /**
     * Empty in this stub, so nothing pauses and onSpeakPaused is never called, unlike iFlytek's
     * synthesizer, which pauses playback.
     */
    public void pauseSpeaking() {
    }

    public void resumeSpeaking() {
    }

    public void stopSpeaking() {
        if (pending != null) handler.removeCallbacks(pending);
        pending = null;
        speaking = false;
    }

    public boolean destroy() {
        stopSpeaking();
        synchronized (SpeechSynthesizer.class) {
            if (synthesizer == this) synthesizer = null;
        }
        return true;
    }
}
