/*
 * One paid order that can still be invoiced: its id and number, where it started and ended, when it
 * was created and what was paid. realPay is a BigDecimal so that the selected total keeps exact
 * cents; a missing amount reads as zero.
 */
package com.quaralix.axcx.menuActivity.invoice;

import java.math.BigDecimal;

public class InvoiceBean {

    private String id;
    private String no;
    private String reservationAddress;
    private String destination;
    private String createTime;
    private BigDecimal realPay;

    public InvoiceBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getReservationAddress() {
        return reservationAddress;
    }

    public void setReservationAddress(String reservationAddress) {
        this.reservationAddress = reservationAddress;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public BigDecimal getRealPay() {
        return realPay == null ? BigDecimal.ZERO : realPay;
    }

    public void setRealPay(BigDecimal realPay) {
        this.realPay = realPay;
    }

    @Override
    public String toString() {
        return "InvoiceBean{" +
                "id='" + id + '\'' +
                ", no='" + no + '\'' +
                ", reservationAddress='" + reservationAddress + '\'' +
                ", destination='" + destination + '\'' +
                ", createTime='" + createTime + '\'' +
                ", realPay=" + realPay +
                '}';
    }
}
