package com.quaralix.axcx.base.bean;

import java.io.Serializable;

/**
 * 实体类的基类, 请求与事件的数据类型都由它派生
 */
public class BaseBean implements Serializable {

}
