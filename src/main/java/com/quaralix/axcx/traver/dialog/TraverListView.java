/*
 * Contract for list views that receive TraverBean results to show.
 */
package com.quaralix.axcx.traver.dialog;

import com.quaralix.axcx.base.mvp.view.ListView;
import com.quaralix.axcx.traver.bean.TraverBean;

import java.util.List;

public interface TraverListView extends ListView {

    void showTraver(List<TraverBean> result);

}
