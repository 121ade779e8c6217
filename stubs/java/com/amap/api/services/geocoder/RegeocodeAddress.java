// Stand-in for the AMap search SDK's RegeocodeAddress (com.amap.api.services.geocoder): the address of a point,
// taken from the nearest place of the stand-in's table.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.List;

/**
 * Only the region fields and pois are kept here, and they are filled from one table place; the
 * SDK's address also gives township, street number, roads and areas.
 */
public class RegeocodeAddress {
    private final String formatAddress, province, city, cityCode, district, adCode;
    private final List<PoiItem> pois;

    RegeocodeAddress(Places.Place nearest, List<PoiItem> pois) {
        this.pois = pois;
        if (nearest == null) {
            formatAddress = province = city = cityCode = district = adCode = "";
        } else {
            formatAddress = nearest.formattedAddress();
            province = nearest.province;
            city = nearest.city;
            cityCode = nearest.citycode;
            district = nearest.district;
            adCode = nearest.adcode;
        }
    }

    public String getFormatAddress() { return formatAddress; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getCityCode() { return cityCode; }
    public String getDistrict() { return district; }
    public String getAdCode() { return adCode; }
    public List<PoiItem> getPois() { return pois; }
}
