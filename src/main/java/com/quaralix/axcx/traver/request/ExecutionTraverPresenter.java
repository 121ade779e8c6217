/*
 * Loads pages of in-progress shunfengche orders from the history-record endpoint and hands each
 * page to ExecutionTraverView.showExecutionTraver. Paging comes from PagedRequest with a count of
 * 5, and the progress indicator is enabled.
 */
package com.quaralix.axcx.traver.request;

import com.quaralix.axcx.base.params.BasePageParams;
import com.quaralix.axcx.base.request.PagedRequest;
import com.quaralix.axcx.traver.bean.ExecutionTraverBean;
import com.quaralix.axcx.traver.dialog.ExecutionTraverView;

import java.util.List;

/**
 * 执行中
 */
public class ExecutionTraverPresenter extends PagedRequest<BasePageParams, ExecutionTraverBean> {

    public ExecutionTraverPresenter(ExecutionTraverView baseView, Class<ExecutionTraverBean> clazz) {
        super(baseView, clazz);
        this.view = baseView;
        getModel().setApiInterface("http://server.example/api/order/historyRecord");
        setCount(5);
        showProgress(true);
    }

    /**
     * This is the same object passed to the base class, kept with its specific type so responseOk
     * can reach showExecutionTraver.
     */
    ExecutionTraverView view;

    @Override
    public void responseOk(List<ExecutionTraverBean> datas) {
        view.showExecutionTraver(datas);
    }

}
