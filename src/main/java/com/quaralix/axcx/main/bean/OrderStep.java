/*
 * Two separate sets of constants. The STEP_ ints 0 to 7 number the stages from entering the start
 * and end points through creation, acceptance, arrival and payment. The TITLE_ strings are codes
 * that do not follow that numbering.
 */
package com.quaralix.axcx.main.bean;

import com.quaralix.axcx.base.bean.BaseBean;

public class OrderStep extends BaseBean {

    public final static int STEP_INPUT = 0; // 订单创建 ----> 输入起点
    public final static int STEP_INPUT_START_COMPLETE = 1; // 输入起点 ----> 输入终点
    public final static int STEP_INPUT_COMPLETE = 2; // 输入终点 ----> 创建订单
    public final static int STEP_ORDER_CREATED = 3; // 创建订单 ----> 订单已被接单
    public final static int STEP_ORDER_CANCELED = 4; // 订单取消
    public final static int STEP_ORDER_RECEIVED = 5; //订单已被接单（创建订单之后） ----> 司机到达终点
    public final static int STEP_ORDER_ARRIVED = 6; //司机到达终点
    public final static int STEP_ORDER_PAID = 7;    //订单已被支付

    /**
     * Compare these as strings, not as STEP_ numbers: for example TITLE_ORDER_ARRIVED is "3" while
     * STEP_ORDER_ARRIVED is 6.
     */
    public final static String TITLE_ORDER_ARRIVED = "3";
    public final static String TITLE_ORDER_CANCELED = "4";
    public final static String TITLE_ORDER_RECEIVED = "2";
    public final static String TITLE_ORDER_RECEIVED_BY_DRIVER = "8";
    public final static String TITLE_ORDER_STARTED_SHUNFENG = "10";
    public final static String TITLE_ACTIVITY = "5";
    public final static String TITLE_NOTICE = "6";
}
