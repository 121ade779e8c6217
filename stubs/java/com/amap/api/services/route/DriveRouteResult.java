// Stand-in for the AMap search SDK's DriveRouteResult (com.amap.api.services.route).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Unlike the SDK's result, this one gives no taxi cost.
 */
public class DriveRouteResult extends RouteResult {
    private final RouteSearch.DriveRouteQuery query;
    private final List<DrivePath> paths;

    DriveRouteResult(RouteSearch.DriveRouteQuery query, List<DrivePath> paths, LatLonPoint start, LatLonPoint target) {
        this.query = query;
        this.paths = paths;
        setStartPos(start);
        setTargetPos(target);
    }

    public RouteSearch.DriveRouteQuery getDriveQuery() { return query; }
    public List<DrivePath> getPaths() { return paths; }
}
