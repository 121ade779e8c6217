/*
 * Lets the city picker's confirm button hand back its province, city and county names.
 */
package com.quaralix.axcx.city;

public interface CityPickCallback {
    void sure(String[] selected);

}
