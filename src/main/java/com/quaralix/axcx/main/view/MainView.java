/*
 * Callbacks the main screen implements: error and failure reports, adding and removing Rx
 * subscriptions, showing an HTTP message snack, and a no-auth signal.
 */
package com.quaralix.axcx.main.view;

import com.quaralix.axcx.base.mvp.view.BaseView;
import com.quaralix.axcx.main.bean.ErrorBean;
import com.quaralix.axcx.main.bean.FailureBean;

import rx.Subscription;

public interface MainView extends BaseView {
    void onError(ErrorBean errorBean);

    void onFailure(FailureBean failureBean);

    void addSubscription(Subscription subscription);

    void removeSubscription();

    void showHttpSnack(String msg);

    void noAuth();
}
