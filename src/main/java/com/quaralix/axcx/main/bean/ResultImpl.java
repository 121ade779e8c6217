/*
 * Callback pair: onResult delivers a value of T, and onError reports failure without any details.
 */
package com.quaralix.axcx.main.bean;

public interface ResultImpl<T> {

    void onResult(T t);

    void onError();

}
