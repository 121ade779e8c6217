/*
 * Event carrying the current invoice selection: how many orders are checked, the sum of their paid
 * amounts and their order ids. The list fragment posts it after every change. The invoice activity
 * uses it for its tip text and passes totalSum and orderIds on.
 */
package com.quaralix.axcx.menuActivity.invoice;

import com.quaralix.axcx.base.bean.BaseBean;

import java.math.BigDecimal;
import java.util.ArrayList;

public class InvoiceChkBean extends BaseBean{
    private int num;
    private BigDecimal totalSum;
    private ArrayList<String> orderIds = new ArrayList<>();

    public InvoiceChkBean() {
    }

    public InvoiceChkBean(int num, BigDecimal totalSum, ArrayList<String> orderIds) {
        this.num = num;
        this.totalSum = totalSum;
        // Stores the given list itself, not a copy, so later changes to the caller's list show up
        // here.
        this.orderIds = orderIds;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public BigDecimal getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(BigDecimal totalSum) {
        this.totalSum = totalSum;
    }

    public ArrayList<String> getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(ArrayList<String> orderIds) {
        this.orderIds = orderIds;
    }

    @Override
    public String toString() {
        return "InvoiceChkBean{" +
                "num=" + num +
                ", totalSum=" + totalSum +
                ", orderIds=" + orderIds +
                '}';
    }
}
