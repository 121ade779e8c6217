/*
 * Contract for list views that receive a list of ExecutionTraverBean results to display.
 */
package com.quaralix.axcx.traver.dialog;

import com.quaralix.axcx.base.mvp.view.ListView;
import com.quaralix.axcx.traver.bean.ExecutionTraverBean;

import java.util.List;

public interface ExecutionTraverView extends ListView {

        void showExecutionTraver(List<ExecutionTraverBean> result);

}
