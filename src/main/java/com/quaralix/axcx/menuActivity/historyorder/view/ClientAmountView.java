/*
 * Callback through which ClientAmountPresenter delivers the fetched account amount to the screen.
 */
package com.quaralix.axcx.menuActivity.historyorder.view;

import com.quaralix.axcx.base.mvp.view.BaseView;
import com.quaralix.axcx.bean.ClientAmount;

public interface ClientAmountView extends BaseView {

    void showClientAmount(ClientAmount clientAmount);

}
