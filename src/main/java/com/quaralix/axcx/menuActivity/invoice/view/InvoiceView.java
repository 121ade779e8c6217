/*
 * Callback the invoice presenter uses to deliver each loaded page of InvoiceBean items.
 */
package com.quaralix.axcx.menuActivity.invoice.view;

import com.quaralix.axcx.base.mvp.view.ListView;
import com.quaralix.axcx.menuActivity.invoice.InvoiceBean;

import java.util.List;

public interface InvoiceView extends ListView {
    void showInvoiceList(List<InvoiceBean> list);
}
