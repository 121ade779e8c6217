/*
 * Loads pages of shunfengche listings as TraverBean items for TraverListView.showTraver. The count
 * is 5, progress is shown, and model logging is turned off for this request only.
 */
package com.quaralix.axcx.traver.request;

import com.quaralix.axcx.base.request.PagedRequest;
import com.quaralix.axcx.traver.bean.TraverBean;
import com.quaralix.axcx.traver.params.TraverParams;
import com.quaralix.axcx.traver.dialog.TraverListView;

import java.util.List;

public class TraverListRequest extends PagedRequest<TraverParams, TraverBean> {
    public TraverListRequest(TraverListView baseView, Class<TraverBean> clazz) {
        super(baseView, clazz);
        this.view = baseView;
        getModel().setApiInterface("http://server.example/api/order/getTraver");
        getModel().setShowLog(false);
        setCount(5);
        showProgress(true);
    }

    TraverListView view;

    @Override
    public void responseOk(List<TraverBean> traverBeen) {
        view.showTraver(traverBeen);
    }
}
