/*
 * Loads pages of in-progress zhuanxian line orders from the special-line endpoint and hands them
 * to ExecutionZhuanXianView.showExecutionTraver. It uses PagedRequest with a count of 5 and shows
 * progress.
 */
package com.quaralix.axcx.traver.request;

import com.quaralix.axcx.base.params.BasePageParams;
import com.quaralix.axcx.base.request.PagedRequest;
import com.quaralix.axcx.traver.bean.ExecutionZhuanXianBean;
import com.quaralix.axcx.traver.dialog.ExecutionZhuanXianView;

import java.util.List;

public class ExecutionZhuanXianPresenter extends PagedRequest<BasePageParams, ExecutionZhuanXianBean> {

    public ExecutionZhuanXianPresenter(ExecutionZhuanXianView baseView, Class<ExecutionZhuanXianBean> clazz) {
        super(baseView, clazz);
        this.view = baseView;
        getModel().setApiInterface("http://server.example/api/special/getline");
        setCount(5);
        showProgress(true);
    }

    /**
     * This is the same object passed to the base class, kept with its specific type for the
     * success callback.
     */
    ExecutionZhuanXianView view;

    @Override
    public void responseOk(List<ExecutionZhuanXianBean> datas) {
        view.showExecutionTraver(datas);
    }

}
