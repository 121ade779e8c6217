/*
 * Contract for a withdrawal history list screen, adding a callback that receives the loaded
 * records.
 */
package com.quaralix.axcx.menuActivity.tixian.tixianhistory.view;

import com.quaralix.axcx.base.mvp.view.ListView;
import com.quaralix.axcx.menuActivity.tixian.tixianhistory.TiXianHistoryBean;

import java.util.List;

public interface TixianHistoryView extends ListView {


    void showTixianHistory(List<TiXianHistoryBean> histories);
}
