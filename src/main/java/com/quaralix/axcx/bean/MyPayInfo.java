package com.quaralix.axcx.bean;

import java.io.Serializable;

/**
 * 支付信息
 */
public class MyPayInfo implements Serializable{
}
