package com.quaralix.axcx.listener;

/**
 * Tells a listener whether sliding should be blocked.
 */
public interface SlideStopListener {
    /**
     * @param toStop 是否停止
     *               true：禁止
     *               false：不禁止
     */
    void toStop(boolean toStop);
}
