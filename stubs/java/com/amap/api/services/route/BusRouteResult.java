// Stand-in for the AMap search SDK's BusRouteResult (com.amap.api.services.route): the type only, as the
// stand-in plans drive routes alone.
package com.amap.api.services.route;

public class BusRouteResult extends RouteResult {
}
