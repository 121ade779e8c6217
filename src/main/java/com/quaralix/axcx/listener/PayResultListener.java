/*
 * Declares a single callback that receives a payment result as a string.
 */
package com.quaralix.axcx.listener;

public interface PayResultListener {
    void payResult(String result);
}
