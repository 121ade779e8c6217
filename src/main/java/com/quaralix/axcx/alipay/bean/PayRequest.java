package com.quaralix.axcx.alipay.bean;

/**
 * The pay channel chosen for an order in the pay dialogs (1 支付宝, 3 余额, 4 微信), with the amount
 * and order number the confirm dialog shows.
 */
public class PayRequest {

    private int status;
    private int channel;
    private double realPay;
    private String no;

    /**
     * @param status  订单id
     * @param channel 支付渠道
     */
    public PayRequest(int status, int channel) {
        this.status = status;
        this.channel = channel;
    }

    public int getStatus() {
        return status;
    }

    public int getChannel() {
        return channel;
    }

    public double getRealPay() {
        return realPay;
    }

    public void setRealPay(double realPay) {
        this.realPay = realPay;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    @Override
    public String toString() {
        return "PayRequest{" +
                "status=" + status +
                ", channel=" + channel +
                ", realPay=" + realPay +
                ", no='" + no + '\'' +
                '}';
    }
}
