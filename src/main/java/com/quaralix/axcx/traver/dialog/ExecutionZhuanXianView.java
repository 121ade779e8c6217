/*
 * Contract for list views that receive ExecutionZhuanXianBean results through showExecutionTraver.
 */
package com.quaralix.axcx.traver.dialog;

import com.quaralix.axcx.base.mvp.view.ListView;
import com.quaralix.axcx.traver.bean.ExecutionZhuanXianBean;

import java.util.List;

public interface ExecutionZhuanXianView extends ListView {

    void showExecutionTraver(List<ExecutionZhuanXianBean> result);

}
