/*
 * Loads the orders returned by the noinvoice endpoint page by page and hands each received list to
 * an InvoiceView. The inherited PagedRequest does the fetching and calls responseOk with the
 * parsed InvoiceBean items.
 */
package com.quaralix.axcx.menuActivity.invoice.presenter;

import com.quaralix.axcx.base.params.BasePageParams;
import com.quaralix.axcx.base.request.PagedRequest;
import com.quaralix.axcx.menuActivity.invoice.InvoiceBean;
import com.quaralix.axcx.menuActivity.invoice.view.InvoiceView;

import java.util.List;

/**
 * 可开发票订单列表
 */
public class InvoicePresenter extends PagedRequest<BasePageParams,InvoiceBean> {

    public InvoicePresenter(InvoiceView view, Class<InvoiceBean> clazz) {
        super(view, clazz);
        this.view = view;
        getModel().setApiInterface("http://rides.example/api/order/noinvoice");
        // Asks for five items per page.
        setCount(5);
    }

    InvoiceView view;
    @Override
    public void responseOk(List<InvoiceBean> list) {
        view.showInvoiceList(list);
    }
}
