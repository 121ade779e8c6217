// Stand-in for the AMap search SDK's GeocodeResult (com.amap.api.services.geocoder): the type only, as
// forward geocoding is not offered by the stand-in.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
