/*
 * Declares two callbacks, one taking an untyped error object, one asking for login.
 */
package com.quaralix.axcx.listener;

public interface LoginCallback {
    void onError(Object errorInfo);
    void toLogin();
}
