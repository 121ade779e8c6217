/*
 * Loads the user's order history as a list and passes it to a HistoryOrderView; the base
 * ListRequest runs the request and calls responseOk with the parsed HistoryOrderBean list.
 */
package com.quaralix.axcx.menuActivity.historyorder.presenter;

import com.quaralix.axcx.base.request.ListRequest;
import com.quaralix.axcx.menuActivity.historyorder.HistoryOrderBean;
import com.quaralix.axcx.menuActivity.historyorder.HistoryOrderParams;
import com.quaralix.axcx.menuActivity.historyorder.view.HistoryOrderView;

import java.util.List;

public class HistoryOrderPresenter extends ListRequest<HistoryOrderParams,HistoryOrderBean>{

    HistoryOrderView view;
    public HistoryOrderPresenter(HistoryOrderView view, Class<HistoryOrderBean> clazz) {
        super(view, clazz);
        this.view = view;
        getModel().setApiInterface("http://api.example/api/order/myOrder");
        // Progress display is switched on at construction, before any request runs.
        showProgress(true);
    }

    @Override
    public void responseOk(List<HistoryOrderBean> beans) {
        view.showHistoryOrder(beans);
    }

}
