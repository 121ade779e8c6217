/*
 * Integer codes for order states, from creation through pickup, arrival, payment or cancellation;
 * no constant here has the value 8, so FINISHED is 9.
 */
package com.quaralix.axcx.main.bean;

import com.quaralix.axcx.base.bean.BaseBean;

public class OrderStatus extends BaseBean {

    public final static int CREATED = 1;    //创建订单
    public final static int RECEIVED = 2; //被接单
    public final static int STARTED = 3;    //已开始
    public final static int ARRIVED = 4;  //到达目的地
    public final static int PAID = 5;  //支付
    public final static int CANCELED = 6;  //取消订单
    public final static int WAITING = 7;  //开始等待
    public final static int FINISHED = 9;  //完成 订单
}
