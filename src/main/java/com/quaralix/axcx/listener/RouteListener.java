/*
 * Handles AMap route-search results and acts only on driving routes; the bus, walk and ride
 * callbacks do nothing. A caller registers a DrivePathCallback through getDrivePathListener before
 * the search returns. Each drive result then reaches that callback, successful or not. The overlay
 * drawn last is kept so that the next result can remove it first.
 */
package com.quaralix.axcx.listener;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.quaralix.axcx.overlay.RouteOverlay;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.ToastUtils;

/**
 * 驾车路线结果: 成功时把第一条路线交给 DrivePathCallback, 有地图时同时画出路线;
 * 失败时提示并回调 null.
 */
public class RouteListener implements RouteSearch.OnRouteSearchListener {

    public interface DrivePathCallback {
        void getDrivePath(DrivePath drivePath);
    }

    private final AMap aMap;
    private final Context context;
    private DrivePathCallback drivePathCallback;
    /**
     * Holds the overlay from the previous success so that only one route is on the map at a time;
     * it stays null when there is no map.
     */
    private RouteOverlay routeOverlay;

    /**
     * @param aMap 画路线的地图, 为 null 时不画
     */
    public RouteListener(AMap aMap, Context context) {
        this.aMap = aMap;
        this.context = context;
    }

    public void getDrivePathListener(DrivePathCallback callback) {
        this.drivePathCallback = callback;
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        LogUtils.i("onDriveRouteSearched: " + rCode);
        DrivePath path = null;
        // 1000 is the AMap success code. A success code that comes with no paths still takes the
        // failure branch.
        if (rCode == 1000 && result != null && result.getPaths() != null && result.getPaths().size() > 0) {
            path = result.getPaths().get(0);
            if (aMap != null) {
                if (routeOverlay != null) {
                    routeOverlay.removeFromMap();
                }
                routeOverlay = new RouteOverlay(aMap, path, result.getStartPos(), result.getTargetPos(), null);
                routeOverlay.setNodeIconVisibility(false);
                routeOverlay.addToMap();
                routeOverlay.zoomToSpan();
            }
        } else {
            // The code is appended only when rCode is not 1000. For example, rCode 1800 gives
            // 路线规划失败，错误码1800, while an empty result with code 1000 gives just 路线规划失败.
            ToastUtils.show(context, "路线规划失败" + (rCode == 1000 ? "" : "，错误码" + rCode));
        }
        if (drivePathCallback != null) {
            drivePathCallback.getDrivePath(path);
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
    }
}
