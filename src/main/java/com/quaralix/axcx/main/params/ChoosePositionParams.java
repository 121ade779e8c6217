/*
 * Holds the parameters for picking a location: a request code that says which point is being
 * chosen (start, end, home or company), plus the city and its adcode, on top of BaseBean.
 */
package com.quaralix.axcx.main.params;

import com.quaralix.axcx.base.bean.BaseBean;

/**
 * 选择位置的参数
 */
public class ChoosePositionParams extends BaseBean{

    /**
     * The four REQUEST_ constants are the values meant for requestCode, but nothing here checks
     * that a value passed to the constructor or setter is one of them.
     */
    public static final int REQUEST_END = 1;
    public static final int REQUEST_START = 0;
    public static final int REQUEST_HOME = 2;
    public static final int REQUEST_COMPANY = 3;

    /**
     * 0 代表起点
     * 1 代表终点
     * 2 代表家
     * 3 代表公司
     */
    private int requestCode;

    /**
     * city and adcode are stored exactly as given and may be null; string concatenation in
     * toString then prints them as "null".
     */
    private String city,adcode;

    public ChoosePositionParams() {
    }

    public ChoosePositionParams(int requestCode, String city, String adcode) {
        this.requestCode = requestCode;
        this.city = city;
        this.adcode = adcode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    @Override
    public String toString() {
        return "ChoosePositionParams{" +
                "requestCode=" + requestCode +
                ", city='" + city + '\'' +
                ", adcode='" + adcode + '\'' +
                '}';
    }
}
