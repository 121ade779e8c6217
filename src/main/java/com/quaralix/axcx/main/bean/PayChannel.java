/*
 * Integer payment channel codes; PAY_BY_SELF is -1 and no constant has the value 2.
 */
package com.quaralix.axcx.main.bean;

public class PayChannel {

    public final static int PAY_BY_SELF = -1;
    public final static int ALI = 1;
    public final static int YUE = 3;
    public final static int WX = 4;
}
