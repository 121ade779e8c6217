/*
 * Speaks text aloud with the iFlytek speech synthesizer. The constructor creates the synthesizer
 * on the application context and sets it up for cloud synthesis with a fixed voice, speed, pitch
 * and volume. speak and stopSpeak then drive it, and a shared listener only logs errors when an
 * utterance ends.
 */
package com.quaralix.axcx.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 语音播报(讯飞语音合成), 在线合成, 普通话女声
 */
public class SpeechHelper {

    private static final String TAG = "BAIDUMAPFORTEST";
    private SpeechSynthesizer synthesizer;

    public SpeechHelper(Context context) {
        // Using the application context keeps the engine from holding on to the activity that
        // created the helper.
        synthesizer = SpeechSynthesizer.createSynthesizer(context.getApplicationContext(), new InitListener() {
            @Override
            public void onInit(int code) {
                // A failed initialization is only logged, and the helper is still configured and
                // used.
                if (code != ErrorCode.SUCCESS) {
                    Log.i(TAG, "SpeechHelper onInit: " + code);
                }
            }
        });
        if (synthesizer != null) {
            // Clearing PARAMS first resets any earlier settings before the values below are
            // applied.
            synthesizer.setParameter(SpeechConstant.PARAMS, null);
            synthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
            synthesizer.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
            synthesizer.setParameter(SpeechConstant.SPEED, "50");
            synthesizer.setParameter(SpeechConstant.PITCH, "50");
            synthesizer.setParameter(SpeechConstant.VOLUME, "80");
            // With KEY_REQUEST_FOCUS set to true, the engine asks for audio focus while it speaks.
            synthesizer.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");
        }
    }

    /**
     * Starts speaking text, cutting off whatever was being spoken. Returns the engine's code, 0 on
     * success.
     */
    public int speak(String text) {
        // A missing engine or empty text gets ERROR_INVALID_PARAM without calling the engine.
        if (synthesizer == null || text == null || text.isEmpty()) {
            return ErrorCode.ERROR_INVALID_PARAM;
        }
        int code = synthesizer.startSpeaking(text, synthesizerListener);
        if (code != ErrorCode.SUCCESS) {
            Log.i(TAG, "speak: " + code);
        }
        return code;
    }

    public void stopSpeak() {
        if (synthesizer != null && synthesizer.isSpeaking()) {
            synthesizer.stopSpeaking();
        }
    }

    /**
     * Only onCompleted acts: a non-null error there means the utterance failed, and its
     * description is logged; the other callbacks are left empty.
     */
    private final SynthesizerListener synthesizerListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onCompleted(SpeechError error) {
            if (error != null) {
                Log.i(TAG, "onCompleted: " + error.getPlainDescription(true));
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
}
