/*
 * Serializable value object that holds one resolved location as text: an address, province, city,
 * district, a separate county field and an adcode, each with a getter and a setter.
 */
package com.quaralix.axcx.location;

import android.location.Location;

import java.io.Serializable;

public class MyAMapLocation implements Serializable{

    private String address;
    private String county;
    private String province;
    private String city;
    private String district;
    private String adCode;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Arguments are stored by name, not by position: county comes first, address fifth after
     * district, and adCode last.
     */
    public MyAMapLocation(String county, String province, String city, String district, String address, String adCode) {
        this.county = county;
        this.province = province;
        this.city = city;
        this.district = district;
        this.adCode = adCode;
        this.address = address;
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public MyAMapLocation() {
    }

    public MyAMapLocation(Location location) {
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    @Override
    public String toString() {
        // The key for city differs from the field name.
        return "MyAMapLocation{" +
                "county='" + county + '\'' +
                ", province='" + province + '\'' +
                ", com.quaralix.axcx.city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", adCode='" + adCode + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
