/*
 * Callbacks a screen receives about a request: success with its message, progress on or off, and
 * the separate kinds of failure.
 */
package com.quaralix.axcx.base.mvp.view;

import com.quaralix.axcx.base.bean.BaseHttpMsg;

/**
 * 请求结果回调给界面的基本方法
 */
public interface BaseView {

    void showSucceed(BaseHttpMsg httpMsg);

    void showProgress(boolean show);

    /**
     * false 时不再提示 onFailure / responseError / responseFailure
     */
    void showError(boolean show);

    void showNetworkError();

    void onFailure(int whichHttp, String errorMsg);

    void responseError(String errorMsg);

    void responseFailure(String failureMsg);

    void responseNoAuth();
}
