/*
 * List view callback through which HistoryOrderPresenter delivers the loaded order history beans
 * for display.
 */
package com.quaralix.axcx.menuActivity.historyorder.view;

import com.quaralix.axcx.base.mvp.view.ListView;
import com.quaralix.axcx.menuActivity.historyorder.HistoryOrderBean;

import java.util.List;

public interface HistoryOrderView extends ListView {

    void showHistoryOrder(List<HistoryOrderBean> beans);

}
