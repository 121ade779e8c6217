/*
 * Fetches shunfengche amount entries as a list through ListRequest and passes them to the
 * TraverAmountView given at construction. Errors are set to be shown.
 */
package com.quaralix.axcx.traver.request;

import com.quaralix.axcx.base.request.ListRequest;
import com.quaralix.axcx.traver.bean.TraverAmount;
import com.quaralix.axcx.traver.params.TraverAmountParams;
import com.quaralix.axcx.traver.dialog.TraverAmountView;

import java.util.List;

public class AmountRequest extends ListRequest<TraverAmountParams, TraverAmount> {

    public AmountRequest(TraverAmountView baseView, Class clazz) {
        super(baseView, clazz);
        // Kept with its specific type so that responseOk can call setTraverAmount.
        this.view = baseView;
        getModel().setApiInterface("http://server.example/api/order/shunAmount");
        showError(true);
    }

    TraverAmountView view;

    @Override
    public void responseOk(List<TraverAmount> datas) {
        view.setTraverAmount(datas);
    }
}
