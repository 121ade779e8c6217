/*
 * Event posted by the select-all menu item; true asks the invoice list to select every row, false
 * asks it to clear every selection.
 */
package com.quaralix.axcx.menuActivity.invoice;

import com.quaralix.axcx.base.bean.BaseBean;

public class InvoiceChkAllBean extends BaseBean{
    /**
     * False when built with the no-argument constructor.
     */
    private boolean allChecked;

    public InvoiceChkAllBean() {
    }

    public InvoiceChkAllBean(boolean allChecked) {
        this.allChecked = allChecked;
    }

    public boolean isAllChecked() {
        return allChecked;
    }

    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
    }

    @Override
    public String toString() {
        return "InvoiceChkAllBean{" +
                "allChecked=" + allChecked +
                '}';
    }
}
