/*
 * Narrows the map SDK's route-search listener to driving routes: bus, walk and ride results fall
 * into empty methods, and each driving result goes to one of two abstract methods that subclasses
 * fill in.
 */
package com.quaralix.axcx.listener;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

public abstract class DriveRouteCallback implements RouteSearch.OnRouteSearchListener {
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // 1000 表示搜索成功
        if (errorCode == 1000 && driveRouteResult != null)
            onRouteSearched(driveRouteResult, errorCode);
        else
            onRouteSearchedFailure(errorCode);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
    }

    public abstract void onRouteSearched(DriveRouteResult driveRouteResult, int errorCode);
    public abstract void onRouteSearchedFailure(int errorCode);
}
