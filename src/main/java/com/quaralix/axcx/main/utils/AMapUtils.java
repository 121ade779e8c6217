/*
 * Static helpers that drive an AMap map screen: they place and move markers for the device
 * location, a screen-center pin, route endpoints and cars, move or fit the camera, run location,
 * POI and driving-route searches, and save the last known coordinates. Most methods take the
 * marker, location client, route search or overlay the caller already holds and return the updated
 * or replacement object, so callers must keep the return value and pass it back on the next call.
 * Route searches are asynchronous: smoothMarkerMove and addOrderPolyline build point lists inside
 * their callbacks and then drive a SmoothMoveMarker or the static orderPolyline, which is the only
 * mutable static field. Camera fitting ends in zoomToSpan, which turns a list of points into
 * bounds.
 */
package com.quaralix.axcx.main.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.quaralix.axcx.R;
import com.quaralix.axcx.overlay.RouteOverlay;
import com.quaralix.axcx.listener.DriveRouteCallback;
import com.quaralix.axcx.main.adapter.MainInfoWindowAdapter;
import com.quaralix.axcx.main.bean.CarBean;
import com.quaralix.axcx.main.bean.DriverLoc;
import com.quaralix.axcx.main.bean.OrderDriver;
import com.quaralix.axcx.main.bean.ServiceTypes;
import com.quaralix.axcx.main.fragment.ChoosePositionFrag;
import com.quaralix.axcx.main.params.ChoosePositionParams;
import com.quaralix.axcx.main.params.OrderParams;
import com.quaralix.axcx.utils.DbInitializer;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AMapUtils {

    public static final int TIME_SMOOTH_MARKER = 20;

    /**
     * Runs DbInitializer.insert2DB whenever the "initDB" flag in the private "user" preferences is
     * true or has never been written, since the default read here is true; this method reads the
     * flag but never changes it.
     */
    public static void initDB(Context context){
        if (context.getSharedPreferences("user", Context.MODE_PRIVATE)
                .getBoolean("initDB", true)) {
            new DbInitializer(context).insert2DB();
        }
    }

    /**
     * 添加定位点
     */
    public static Marker addLocationMarker(Activity activity, AMap mAMap, Marker locationMarker, LatLng latLng) {
        // On the first call, with a null marker, a new GPS-icon marker is created at latLng; later
        // calls move that same marker. The caller must keep the returned marker and pass it back,
        // otherwise every call adds another marker to the map.
        if (locationMarker == null) {
            locationMarker = addMarker(activity, mAMap, R.mipmap.navi_map_gps_locked, latLng);
            locationMarker.setInfoWindowEnable(false);// 不弹出infoWindow
        } else {
            LatLng latlng = locationMarker.getPosition();
            // The position is updated when latitude or longitude differs from the current values.
            if (latLng.latitude != latlng.latitude || latLng.longitude != latlng.longitude) {
                locationMarker.setPosition(latLng);
            }
        }
        return locationMarker;
    }

    /**
     * 移动地图时在中心点添加marker
     */
    public static Marker addMarkerInScreenCenter(AMap mAMap, Marker screenMarker, LatLng latLng) {
        // A null latLng falls back to the current camera target, the point at the center of the
        // map.
        LatLng locationLatLng = latLng;
        if (locationLatLng == null) {
            locationLatLng = mAMap.getCameraPosition().target;
        }
        // The geographic point is turned into a screen pixel, and setPositionByPixels below pins
        // the new marker to that pixel, so it stays on the same spot of the screen while the map
        // is panned underneath it.
        Point screenPosition = mAMap.getProjection().toScreenLocation(locationLatLng);
        if (screenMarker != null) {
            // Only one center marker is kept per caller: the previous one is removed from the map
            // before its replacement is added.
            screenMarker.remove();
        }
        screenMarker = mAMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_center)));
        //设置Marker在屏幕上
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        // Z-index 1 draws this marker over markers with a lower z-index, and its info window is
        // opened as soon as it is added, after an empty title is set.
        screenMarker.setZIndex(1.0f);
        screenMarker.setTitle("");
        screenMarker.showInfoWindow();
        return screenMarker;
    }

    /**
     * Always removes the marker passed in, then adds a start-icon marker at the route's start
     * position. With a null result or no start position nothing new is added, and the removed
     * marker object is returned as it is, so the returned marker is not necessarily on the map.
     */
    public static Marker addStartMarker(Context context, AMap mAMap, Marker marker, DriveRouteResult driveRouteResult) {
        if (marker != null) marker.remove();
        if (driveRouteResult != null) {
            if (driveRouteResult.getStartPos() != null) {
                marker = addMarker(context, mAMap, R.mipmap.ic_marker_start,
                        new LatLng(driveRouteResult.getStartPos().getLatitude(), driveRouteResult.getStartPos().getLongitude()));
                marker.setInfoWindowEnable(false);
            }
        }
        return marker;
    }

    /**
     * Works like addStartMarker but uses the end icon and the route's target position; the old
     * marker is removed here too, even when no new one can be placed.
     */
    public static Marker addEndMarker(Context context, AMap mAMap, Marker marker, DriveRouteResult driveRouteResult) {
        if (marker != null) marker.remove();
        if (driveRouteResult != null) {
            if (driveRouteResult.getTargetPos() != null) {
                marker = addMarker(context, mAMap, R.mipmap.ic_marker_end,
                        new LatLng(driveRouteResult.getTargetPos().getLatitude(), driveRouteResult.getTargetPos().getLongitude()));
                marker.setInfoWindowEnable(false);
            }
        }
        return marker;
    }

    /**
     * Places the end icon at the trip's end latitude and longitude from the order. A non-null
     * order must also return a non-null getTrip().
     */
    public static Marker addDestinationMarker(Context context, AMap mAMap, Marker marker, OrderDriver orderDriver) {
        if (marker != null) marker.remove();
        if (orderDriver != null) {
            marker = addMarker(context, mAMap, R.mipmap.ic_marker_end,
                    new LatLng(orderDriver.getTrip().getEndLatitude(), orderDriver.getTrip().getEndLongitude()));
            marker.setInfoWindowEnable(false);
        }
        return marker;
    }

    /**
     * Makes the marker hop over 600 ms: it moves toward a point 60 dp higher on screen and comes
     * back down. The lift is measured in screen pixels and converted back to a LatLng, so the hop
     * has the same height on screen at every zoom level.
     */
    public static void startJumpAnimation(Context context, AMap mAMap, Marker screenMarker) {
        if (screenMarker != null && mAMap != null) {
            //根据屏幕距离计算需要移动的目标点
            final LatLng latLng = screenMarker.getPosition();
            Point point = mAMap.getProjection().toScreenLocation(latLng);
            // Screen y grows downward, so subtracting moves the target up; at density 2 this is
            // 120 px.
            point.y -= dip2px(context, 60);
            LatLng target = mAMap.getProjection()
                    .fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            // The interpolator gives the fraction of the way toward the target: input 0 gives 0,
            // 0.25 gives 0.375, 0.5 gives the peak of 0.5, 0.75 gives about 0.067 and 1 gives 0
            // again. The marker therefore climbs only half of the 60 dp, about 30 dp, and ends
            // where it started.
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator  弹跳效果
                    if (input <= 0.5) {
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            //整个移动所需要的时间 弹跳效果
            animation.setDuration(600);
            //设置动画 弹跳效果
            screenMarker.setAnimation(animation);
            //开始动画 弹跳效果
            screenMarker.startAnimation();
        } else {
            // Reached when either the marker or the map is null; nothing is animated.
            Log.e("ama", "screenMarker is null");
        }
    }

    /**
     * Converts dp to pixels with the display density, adding 0.5 before truncating so the result
     * rounds to the nearest pixel: 60 dp at density 1.5 gives 90.0 + 0.5 = 90.5, truncated to 90,
     * and at density 2.75 gives 165.5, truncated to 165.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 在地图上添加marker
     */
    public static Marker addMarker(Context context, AMap mAMap, int icon, LatLng latLng) {
        // Decodes the drawable resource into a bitmap and anchors it at 0.5, 0.5, so the middle of
        // the icon sits on latLng. The caller keeps the returned marker to move or remove it
        // later.
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), icon)));
        options.anchor(0.5f, 0.5f);
        options.position(latLng);
        return mAMap.addMarker(options);
    }

    /**
     * Null in gives null out, unlike pointToLatLng, which puts (0, 0) in its place.
     */
    public static LatLng convert2LatLng(LatLonPoint point) {
        if (point == null) {
            return null;
        }
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Null in gives null out, unlike LatLngToPoint, which puts (0, 0) in its place.
     */
    public static LatLonPoint convert2LatLonPoint(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    /**
     * 根据定位结果移动地图
     */
    public static void animateCamera(AMap mAMap, LatLng latLng) {
        // The shorter overloads all end in the five-argument version, with default zoom 17, a 1000
        // ms animation and no completion callback. Each one checks the map and the point for null,
        // so a null just skips the camera move.
        if (mAMap != null && latLng != null) {
            animateCamera(mAMap, latLng, 17f, 1000, null);
        }
    }

    public static void animateCamera(AMap mAMap, LatLng latLng, float zoomVal) {
        if (mAMap != null && latLng != null) {
            animateCamera(mAMap, latLng, zoomVal, 1000, null);
        }
    }

    public static void animateCamera(AMap mAMap, LatLng latLng, float zoomVal, long duration) {
        if (mAMap != null && latLng != null) {
            animateCamera(mAMap, latLng, zoomVal, duration, null);
        }
    }

    /**
     * Sets the center and the zoom together, so any zoom the user chose is replaced by zoomVal;
     * the callback, if given, is handed to the map to report when the animation finishes or is
     * cancelled.
     */
    public static void animateCamera(AMap mAMap, LatLng latLng, float zoomVal, long duration, AMap.CancelableCallback callback) {
        if (mAMap != null && latLng != null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomVal), duration, callback);
        }
    }

    /**
     * Recenters on latLng with the SDK's default animation and keeps whatever zoom level is
     * current.
     */
    public static void animateCameraWithOutZoom(AMap mAMap, LatLng latLng) {
        if (mAMap != null && latLng != null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }

    /**
     * Zooms to level 17 around the current camera target without panning.
     */
    public static void animateCamera(AMap mAMap) {
        if (mAMap != null) {
            animateCamera(mAMap, 17f);
        }
    }

    /**
     * Keeps the center at the current camera target and animates only the zoom to zoomVal.
     */
    public static void animateCamera(AMap mAMap, float zoomVal) {
        if (mAMap != null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mAMap.getCameraPosition().target, zoomVal));
        }
    }
    /**
     * Animates to the current camera target without changing the zoom, so the view itself stays
     * where it is.
     */
    public static void animateCameraWithOutZoom(AMap mAMap) {
        if (mAMap != null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLng(mAMap.getCameraPosition().target));
        }
    }


    /**
     * Does nothing for a null or empty list. Otherwise it shows the screen marker and its info
     * window, then jumps the camera, without animation, to bounds centered on startLatLng that
     * cover every point, with 50 px padding. The screen marker must be non-null whenever the map
     * is.
     */
    public static void zoomToSpanWithCenter(AMap mAMap, Marker screenMarker, LatLng startLatLng, List<LatLng> latLngs) {
        if (latLngs == null || latLngs.size() <= 0) return;
        if (mAMap != null) {
            screenMarker.setVisible(true);
            screenMarker.showInfoWindow();
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getLatLngBounds(startLatLng, latLngs), 50));
        }
    }

    /**
     * Each point p is mirrored through center (other = 2 × center − p) and both points are
     * included, so the box is symmetric around center and center ends up in the middle of the
     * view. Example: center (31.0, 117.0) and p (31.2, 117.1) also add (30.8, 116.9). When center
     * is null, no point is included.
     */
    private static LatLngBounds getLatLngBounds(LatLng center, List<LatLng> list) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        if (center != null) {
            for (int i = 0; i < list.size(); i++) {
                LatLng p = list.get(i);
                LatLng other = new LatLng(2 * center.latitude - p.latitude, 2 * center.longitude - p.longitude);
                b.include(p);
                b.include(other);
            }
        }


        return b.build();
    }

    /**
     * Returns early if the map or either marker is null. The device location is added only when it
     * is present; the driver and screen marker positions are always added, and zoomToSpan fits the
     * camera around them.
     */
    public static void zoomToSpanWithPosition(AMap mAMap, Marker driverMarker, Marker screenMarker, AMapLocation aMapLocation) {
        if (mAMap == null || driverMarker == null || screenMarker == null) return;
        //记录要显示的点
        List<LatLng> list = new ArrayList<>();
        if (aMapLocation != null)
            list.add(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
        list.add(driverMarker.getPosition());
        list.add(screenMarker.getPosition());
        zoomToSpan(mAMap, list);
    }

    /**
     * 起点是否比终点更近
     */
    public static boolean isStartNearer(LatLng startLatlng, LatLng endLatlng, LatLng location) {
        // Both straight-line distances are measured from location, and a tie counts as the start
        // being nearer. Example: start 400 m away and end 900 m away gives 900 − 400 = 500, which
        // is ≥ 0, so the result is true.
        float startDis = Math.abs(com.amap.api.maps.AMapUtils.
                calculateLineDistance(startLatlng, location));
        float endDis = Math.abs(com.amap.api.maps.AMapUtils.
                calculateLineDistance(endLatlng, location));
        LogUtils.i("isStartNearer: startDis:" + startDis + "/endDis/" + endDis);
        return endDis - startDis >= 0;
    }

    /**
     * Adds a third point so the fitted view reaches past both markers. When the driver (latLng1)
     * is north of the screen marker, or at the same latitude and east of it, the extra point is
     * the driver mirrored through the screen marker (2 × screen − driver). In the opposite cases
     * it is the screen marker mirrored through the driver. Either way the box grows by the full
     * gap to the south, or to the west when the latitudes are equal.
     */
    public static void zoomToSpanWithPosition(AMap mAMap, Marker driverMarker, Marker screenMarker) {
        if (mAMap == null || driverMarker == null || screenMarker == null) return;
        LatLng latLng1 = driverMarker.getPosition();
        LatLng latLng2 = screenMarker.getPosition();

        //记录要显示的点
        List<LatLng> list = new ArrayList<>();
        double latDiff = latLng1.latitude - latLng2.latitude;
        double lngDiff = latLng1.longitude - latLng2.longitude;
        double latDiffAbs = Math.abs(latDiff);
        double lngDiffAbs = Math.abs(lngDiff);
        LatLng middle = null;
        // Example: driver (31.2, 117.3) and screen (31.0, 117.1) give latDiff 0.2 and lngDiff 0.2,
        // so this branch yields (31.0 − 0.2, 117.1 − 0.2) = (30.8, 116.9).
        if (latDiff > 0 && lngDiff > 0) {
            middle = new LatLng(latLng2.latitude - latDiffAbs, latLng2.longitude - lngDiffAbs);
        } else if (latDiff < 0 && lngDiff > 0) {
            middle = new LatLng(latLng1.latitude - latDiffAbs, latLng1.longitude + lngDiffAbs);
        } else if (latDiff > 0 && lngDiff < 0) {
            middle = new LatLng(latLng2.latitude - latDiffAbs, latLng2.longitude + lngDiffAbs);
        } else if (latDiff < 0 && lngDiff < 0) {
            middle = new LatLng(latLng1.latitude - latDiffAbs, latLng1.longitude - lngDiffAbs);
        } else if (latDiff == 0 && lngDiff > 0) {
            middle = new LatLng(latLng2.latitude - latDiffAbs, latLng2.longitude - lngDiffAbs);
        } else if (latDiff == 0 && lngDiff < 0) {
            middle = new LatLng(latLng1.latitude - latDiffAbs, latLng1.longitude - lngDiffAbs);
        } else if (latDiff > 0 && lngDiff == 0) {
            middle = new LatLng(latLng2.latitude - latDiffAbs, latLng2.longitude - lngDiffAbs);
        } else if (latDiff < 0 && lngDiff == 0) {
            middle = new LatLng(latLng1.latitude - latDiffAbs, latLng1.longitude - lngDiffAbs);
        }
        // When both markers share one position no branch matches, middle stays null and only the
        // two equal points are fitted.
        if (middle != null)
            list.add(middle);
        list.add(latLng1);
        list.add(latLng2);
        zoomToSpan(mAMap, list);
    }

    /**
     * Keeps only markers that are visible and lie within 100 m of the current camera center, then
     * fits the camera around them. If none qualify, the list is empty and zoomToSpan leaves the
     * camera as it is. The map must be non-null, because its camera position is read before any
     * check.
     */
    public static void zoomToSpanWithSmoothMarkers(AMap mAMap, List<SmoothMoveMarker> smoothMarkers) {
        if (smoothMarkers == null || smoothMarkers.size() <= 0) return;
        LatLng center = mAMap.getCameraPosition().target;
        List<LatLng> list = new ArrayList<>();
        SmoothMoveMarker marker;
        for (int i = 0; i < smoothMarkers.size(); i++) {
            marker = smoothMarkers.get(i);
            if (marker.getMarker().isVisible() && calculateLineDistance(marker.getPosition(), center) < 100) {
                list.add(marker.getPosition());
            }
        }
        zoomToSpan(mAMap, list);
    }

    /**
     * 根据marker移动地图
     */
    public static void zoomToSpan(AMap mAMap, List<LatLng> list) {
        // Does nothing for a null or empty list or a null map. Otherwise the camera jumps, without
        // animation, to the smallest box holding all the points, with 100 px padding.
        if (list == null || list.size() <= 0) return;
        if (mAMap != null) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getLatLngBounds(list), 100));
        }
    }

    /**
     * Includes every point as it is, with no mirroring, unlike the overload that takes a center.
     */
    private static LatLngBounds getLatLngBounds(List<LatLng> list) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < list.size(); i++) {
            b.include(list.get(i));
        }
        return b.build();
    }

    /**
     * 开始一次定位
     */
    public static AMapLocationClient startSingleLocation(Activity activity, AMapLocationClient mLocationClient, AMapLocationListener listener) {
        // Reuses the client passed in, or creates one from the application context rather than the
        // activity itself. Each call installs a new option set: a single fix, with address
        // details, and with the location cache turned off so a fresh fix is requested. The
        // listener replaces any earlier one, and the caller must keep the returned client in order
        // to stop it.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(activity.getApplicationContext());
        }
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位参数
        mLocationOption.setOnceLocation(true);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(listener);
        mLocationClient.startLocation();
        return mLocationClient;
    }

    /**
     * Stops the client but does not destroy it, so it can be started again; a null client is
     * ignored.
     */
    public static void stopSingleLocation(AMapLocationClient mLocationClient) {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * 开始持续定位，传入为空则创建
     */
    public static AMapLocationClient startContinueLocation(Activity activity, AMapLocationClient mLocationClient, AMapLocationListener listener) {
        // Follows the same reuse and listener rules as startSingleLocation, but the option set
        // only asks for address details; the cache setting keeps the SDK default.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(activity.getApplicationContext());
        }
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位参数。默认情况下isOnceLocation为false，既持续定位
        mLocationOption.setNeedAddress(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(listener);
        mLocationClient.startLocation();
        return mLocationClient;
    }

    /**
     * Does the same as stopSingleLocation; a null client is ignored.
     */
    public static void stopContinueLocation(AMapLocationClient mLocationClient) {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * @param addressStr 去除省市区
     */
    public static String getAddressStr(String addressStr) {
        // Returns "" for null. Then the markers 省, 市, 县 and 区 are handled in that order, each time
        // keeping only the text after the first place it occurs anywhere in the current string.
        // Example: "A省B市C区D路" becomes "B市C区D路", then "C区D路", then "D路". Because the first
        // occurrence wins, a later 市 or 区 inside the street part can also cut the string.
        if (addressStr == null) {
            return "";
        }
        if (addressStr.contains("省")) {
            String[] strings = addressStr.split("省", 2);
            // A split limit of 2 cuts only at the first occurrence and keeps the rest whole. A
            // marker at the very end leaves an empty second element, so "A省" becomes "".
            if (strings.length > 1) {
                addressStr = strings[1];
            }
        }
        if (addressStr.contains("市")) {
            String[] strings = addressStr.split("市", 2);
            if (strings.length > 1) {
                addressStr = strings[1];
            }
        }
        if (addressStr.contains("县")) {
            String[] strings = addressStr.split("县", 2);
            if (strings.length > 1) {
                addressStr = strings[1];
            }
        }
        if (addressStr.contains("区")) {
            String[] strings = addressStr.split("区", 2);
            if (strings.length > 1) {
                addressStr = strings[1];
            }
        }
        return addressStr;
    }

    /**
     * 选择起点反馈
     */
    public static OrderParams setStart(OrderParams params, PoiItem item) {
        // Needs both arguments; otherwise params is returned unchanged. The reservation address is
        // the POI title, followed by the trimmed snippet in parentheses when that snippet is not
        // empty: title "T" and snippet "A省B市C路" give "T(C路)". The POI must carry a LatLonPoint.
        if (params != null && item != null) {
            String addressSnippet = getAddressStr(item.getSnippet());
            params.setReservationAddress(addressSnippet.equalsIgnoreCase("") ? item.getTitle() : (item.getTitle() + "(" + addressSnippet + ")"));
            params.setStartLatitude(item.getLatLonPoint().getLatitude());
            params.setStartLongitude(item.getLatLonPoint().getLongitude());
        }
        return params;
    }

    /**
     * 选择终点反馈
     */
    public static OrderParams setEnd(OrderParams params, PoiItem item) {
        // Unlike setStart, a null item is accepted here: it sets the destination to null and both
        // end coordinates to 0, so a null item resets an end point chosen earlier.
        if (params != null) {
            String title = null;
            double lat = 0, lng = 0;
            if (item != null) {
                String addressSnippet = getAddressStr(item.getSnippet());
                title = addressSnippet.equalsIgnoreCase("") ? item.getTitle() : (item.getTitle() + "(" + addressSnippet + ")");
                lat = item.getLatLonPoint().getLatitude();
                lng = item.getLatLonPoint().getLongitude();
            }
            params.setDestination(title);
            params.setEndLatitude(lat);
            params.setEndLongitude(lng);
        }
        return params;
    }

    /**
     * 选择起点
     */
    public static ChoosePositionFrag chooseStartPostion(ChoosePositionFrag frag, AMapLocation location) {
        // Builds parameters with first argument 0 (chooseEndPostion uses 1) and a fixed default
        // city name and adcode. A field the location does not supply keeps its default, and a null
        // location keeps both. An existing fragment is updated in place instead of being replaced.
        ChoosePositionParams choosePositionParams = new ChoosePositionParams(0, "合肥", "340100");
        if (location != null) {
            choosePositionParams.setCity(location.getCity() != null ? location.getCity() : "合肥");
            choosePositionParams.setAdcode(location.getAdCode() != null ? location.getAdCode() : "340100");
        }
        if (frag == null) {
            frag = ChoosePositionFrag.newInstance(choosePositionParams);
        } else {
            frag.setChoosePositionParams(choosePositionParams);
        }
        return frag;
    }

    /**
     * 选择终点
     */
    public static ChoosePositionFrag chooseEndPostion(ChoosePositionFrag frag, AMapLocation location) {
        // Same as chooseStartPostion except that the first constructor argument is 1.
        ChoosePositionParams choosePositionParams = new ChoosePositionParams(1, "合肥", "340100");
        if (location != null) {
            choosePositionParams.setCity(location.getCity() != null ? location.getCity() : "合肥");
            choosePositionParams.setAdcode(location.getAdCode() != null ? location.getAdCode() : "340100");
        }
        if (frag == null) {
            frag = ChoosePositionFrag.newInstance(choosePositionParams);
        } else {
            frag.setChoosePositionParams(choosePositionParams);
        }
        return frag;
    }

    /**
     * Starts an asynchronous keyword search limited to the given city. A new PoiSearch is built
     * for each call, and results reach the listener, not the returned query.
     */
    public static PoiSearch.Query doPoiSearch(@NonNull Context context,
                                              @NonNull String key, @Nullable String types, final String city,
                                              @Nullable LatLonPoint point, @NonNull PoiSearch.OnPoiSearchListener onPoiSearchListener) {
        //构造 PoiSearch 对象，并设置监听。
        PoiSearch.Query query = new PoiSearch.Query(key, types, city);
        query.setCityLimit(true);//限定在当前城市
        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(onPoiSearchListener);
        poiSearch.searchPOIAsyn();//异步搜索
        return query;
    }

    /**
     * 驾车路线搜索
     *
     * @param mRouteSearch 当前的搜索对象
     */
    public static RouteSearch doRouteSearch(Context context, RouteSearch mRouteSearch,
                                            @NonNull LatLonPoint from, @NonNull LatLonPoint to,
                                            @Nullable List<LatLonPoint> via, RouteSearch.OnRouteSearchListener onRouteSearchListener) {
        // With a null context or endpoint, the search object passed in is returned and no query is
        // sent. Otherwise a RouteSearch passed in is reused, its listener is replaced by the new
        // one, and the result arrives on that listener.
        if (context == null || from == null || to == null) return mRouteSearch;
        mRouteSearch = mRouteSearch == null ? new RouteSearch(context) : mRouteSearch;
        mRouteSearch.setRouteSearchListener(onRouteSearchListener);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(from, to);//设置起终点
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                2, via, null, "");// 第一个参数表示路径规划的起点和终点，第二个是驾车策略，第三个是途经点，第四个是避让区域，第五个是避让道路
        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        return mRouteSearch;
    }

    /**
     * 显示路线
     */
    public static RouteOverlay addRouteOverlay(AMap mAMap, RouteOverlay routeOverlay,
                                               DriveRouteResult driveRouteResult) {
        // Returns the overlay passed in when there is no result or no path. Otherwise only the
        // first path is drawn: a new overlay is built from it with the route's start and target,
        // node icons hidden and a single-color line, then added to the map, and the camera is
        // fitted to it.
        if (driveRouteResult == null || driveRouteResult.getPaths() == null || driveRouteResult.getPaths().size() < 1)
            return routeOverlay;
        DrivePath drivePath = driveRouteResult.getPaths().get(0);//取第一条路线
        routeOverlay = new RouteOverlay(mAMap, drivePath,
                driveRouteResult.getStartPos(),
                driveRouteResult.getTargetPos(), null);
        routeOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
        routeOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
        routeOverlay.addToMap();
        routeOverlay.zoomToSpan();
        return routeOverlay;
    }

    /**
     * Creates the driver marker only when none is passed in. It is placed at driverLoc, turned to
     * its orientation, titled with the driver's nickname, and its info window is disabled. A
     * marker passed in is returned as it is, so this does not update an existing driver's
     * position; driverLoc and orderDriver must be non-null on the call that creates it.
     */
    public static SmoothMoveMarker addDriverMarker(AMap mAMap, SmoothMoveMarker smoothMoveMarker, DriverLoc driverLoc, OrderDriver orderDriver) {
        if (smoothMoveMarker == null) {
            smoothMoveMarker = new SmoothMoveMarker(mAMap);
            //图标
            smoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.icon_kuaiche));
            List<LatLng> latLngList = new ArrayList<>();
            LatLng latLng = new LatLng(driverLoc.getLatitude(), driverLoc.getLongitude());
            latLngList.add(latLng);
            smoothMoveMarker.setPoints(latLngList);
            smoothMoveMarker.setRotate((float) driverLoc.getOrientation());
            smoothMoveMarker.getMarker().setTitle(orderDriver.getNickName());
            smoothMoveMarker.getMarker().setInfoWindowEnable(false);
        }
        return smoothMoveMarker;
    }

    /**
     * 添加司机标识 或 更新司机位置（重用）
     */
    public static List<SmoothMoveMarker> addCarMarkers(Activity activity,
                                                       AMap mAMap, int bigType, List<CarBean> carBeanList, List<SmoothMoveMarker> smoothMarkers) {
        // Each car is matched to an existing marker through the car id stored as that marker's
        // object. A match only makes the marker visible again and leaves its position as it was.
        // Cars with no match get a new marker, appended to the list, which is created if null and
        // then returned. Markers of cars missing from carBeanList are neither hidden nor removed.
        if (mAMap == null || carBeanList == null) {
            return smoothMarkers;
        }
        if (smoothMarkers == null) {
            smoothMarkers = new ArrayList<>();
        }
        if (smoothMarkers != null) {
            for (CarBean carBean : carBeanList) {
                //标识是否已存在
                boolean refill = false;
                for (int i = 0; i < smoothMarkers.size(); i++) {
                    // Markers with no id object are skipped, so the int cast below is never given
                    // null.
                    if (smoothMarkers.get(i).getMarker().getObject() == null) {
                        continue;
                    }
                    int id = (int) smoothMarkers.get(i).getMarker().getObject();
                    // The inner loop keeps scanning after a match, so every marker carrying this
                    // id is made visible, not only the first.
                    if (carBean.getId() == id) {
                        if (!smoothMarkers.get(i).getMarker().isVisible())
                            smoothMarkers.get(i).getMarker().setVisible(true);
                        refill = true;
                    }
                }
                if (refill) continue;
                //绘制新增司机
                LatLng latLng = new LatLng(carBean.getLatitude(), carBean.getLongitude());
                //一般为1-4
                BitmapDescriptor bitmapDescriptor = null;
                // A bigType outside these four cases leaves the descriptor null, and the marker is
                // still created with it.
                switch (bigType) {
                    case ServiceTypes.BIG_ZHUANCHE:
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_zhuanche);
                        break;
                    case ServiceTypes.BIG_DAIJIA:
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_daijia);
                        break;
                    case ServiceTypes.BIG_CHUZUCHE:
                        //出租车
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_taxi);
                        break;
                    case ServiceTypes.BIG_KUAICHE:
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_kuaiche);
                        break;
                }
                //处理新增的
                SmoothMoveMarker smoothMoveMarker = new SmoothMoveMarker(mAMap);
                smoothMoveMarker.setDescriptor(bitmapDescriptor);
                List<LatLng> points = new ArrayList<>();
                points.add(latLng);
                smoothMoveMarker.setPoints(points);
                // For BIG_DAIJIA the icon stays at angle 0; every other type faces the car's
                // reported orientation.
                if (bigType != ServiceTypes.BIG_DAIJIA) {
                    smoothMoveMarker.setRotate((float) carBean.getOrientation());
                } else {
                    smoothMoveMarker.getMarker().setRotateAngleNotUpdate(0);
                }
                smoothMoveMarker.getMarker().setInfoWindowEnable(false);
                // The id stored here is what the match above finds on later calls; without it the
                // same car would get a new marker on every refresh.
                smoothMoveMarker.getMarker().setObject(carBean.getId());
                smoothMarkers.add(smoothMoveMarker);
            }
        }
        return smoothMarkers;
    }


    /**
     * Null becomes the point (0, 0) instead of null, so the result is never null.
     */
    public static LatLng pointToLatLng(LatLonPoint point) {
        if (point == null) point = new LatLonPoint(0, 0);
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Null becomes the point (0, 0) instead of null, so the result is never null.
     */
    public static LatLonPoint LatLngToPoint(LatLng latLng) {
        if (latLng == null) latLng = new LatLng(0, 0);
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    /**
     * 平滑移动
     *  @param type                     服务类型
     * @param smoothMarker
     */
    public static void smoothMove(Activity activity,
                                  int type, CarBean carBean, SmoothMoveMarker smoothMarker) {
        // BIG_DAIJIA markers jump to the new spot with a 20 ms translate animation. Every other
        // type is moved along a planned driving route through smoothMarkerMove with a total
        // duration of 20. carBean and smoothMarker must be non-null.
        if (type == ServiceTypes.BIG_DAIJIA) {
            //代驾司机
            LatLng latLng = new LatLng(carBean.getLatitude(), carBean.getLongitude());
            TranslateAnimation animation = new TranslateAnimation(
                    latLng);
            animation.setDuration(20L);
            smoothMarker.getMarker().setAnimation(animation);
            smoothMarker.getMarker().startAnimation();

        } else {
            //平滑移动
            smoothMarkerMove(activity, new LatLonPoint(carBean.getLatitude(), carBean.getLongitude()), smoothMarker, 20);
        }
    }


    /**
     * Requests a driving route from the marker's current position to toLatLng and, when the route
     * arrives, moves the marker along it. A null marker returns at once, and a failed search
     * leaves the marker where it is. A successful result must hold at least one path.
     */
    public static void smoothMarkerMove(Activity activity, final LatLonPoint toLatLng,
                                        final SmoothMoveMarker smoothMoveMarker, final int totalDuration) {
        if (smoothMoveMarker == null) return;
        LatLonPoint myLatLonPoint = new LatLonPoint(smoothMoveMarker.getPosition().latitude, smoothMoveMarker.getPosition().longitude);
        // Filled inside the callback; each call gets its own list, so searches that overlap do not
        // mix their points.
        final List<LatLng> points = new ArrayList<>();
        doRouteSearch(activity, null, myLatLonPoint, toLatLng, null, new DriveRouteCallback() {

            @Override
            public void onRouteSearched(DriveRouteResult result, int errorCode) {
                DrivePath drivePath = result.getPaths().get(0);
                //计算平滑移动
                for (int i = 0; i < drivePath.getSteps().size(); i++) {
                    DriveStep driveStep = drivePath.getSteps().get(i);
                    for (int j = 0; j < driveStep.getPolyline().size(); j++) {
                        LatLonPoint latLonPoint = driveStep.getPolyline().get(j);
                        points.add(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
                    }
                }
                if (points.size() > 0) {
                    smoothMoveMarker.setPoints(points);
                    smoothMoveMarker.setTotalDuration(totalDuration);
                    smoothMoveMarker.startSmoothMove();
                }
            }

            @Override
            public void onRouteSearchedFailure(int errorCode) {

            }
        });

    }


    /**
     * 行程路线------------------------------------------------------------
     */
    public static Polyline orderPolyline;

    /**
     * orderPolyline is a single static polyline shared by every caller of this class. Removing it
     * also sets the field back to null, which makes the next addOrderPolyline count as a first
     * draw.
     */
    public static void removeOrderPolyline() {
        //在行驶中有电子行程，则出现
        if (orderPolyline != null) {
            orderPolyline.remove();
            orderPolyline = null;
        }
    }

    /**
     * Returns early if the map, the target, the order or its trip is null. A driving route is
     * requested from the trip's end coordinates to toLatLng; the trip's start is added as a via
     * point only when no polyline exists yet.
     */
    public static void addOrderPolyline(Activity activity, final AMap mAMap,
                                        final LatLonPoint toLatLng, final OrderDriver orderDriver) {
        if (mAMap == null || toLatLng == null || orderDriver == null || orderDriver.getTrip() == null) return;
        final List<LatLng> points = new ArrayList<>();
        List<LatLonPoint> via = null;
        if (orderPolyline == null) {
            via = new ArrayList<>();
            via.add(new LatLonPoint(orderDriver.getTrip().getStartLatitude(), orderDriver.getTrip().getStartLongitude()));
        }
        doRouteSearch(activity, null,
                new LatLonPoint(orderDriver.getTrip().getEndLatitude(), orderDriver.getTrip().getEndLongitude())
                , toLatLng, via, new DriveRouteCallback() {

            @Override
            public void onRouteSearched(DriveRouteResult result, int errorCode) {
                DrivePath drivePath = result.getPaths().get(0);
                //计算平滑移动
                for (int i = 0; i < drivePath.getSteps().size(); i++) {
                    DriveStep driveStep = drivePath.getSteps().get(i);
                    for (int j = 0; j < driveStep.getPolyline().size(); j++) {
                        LatLonPoint latLonPoint = driveStep.getPolyline().get(j);
                        points.add(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
                    }
                }
                if (points.size() > 0) {
                    // On the first draw the camera is fitted to the route. On later draws the old
                    // polyline is removed and the camera is left alone, so repeated updates do not
                    // keep moving the view.
                    if (orderPolyline == null) {
                        zoomToSpan(mAMap, points);
                    } else {
                        orderPolyline.remove();
                        orderPolyline = null;
                    }
                    // The new polyline is stored in the shared static field so that the next
                    // update or removeOrderPolyline can take it off the map.
                    orderPolyline = addPolylineInPlayGround(mAMap, points);
                }
            }

            @Override
            public void onRouteSearchedFailure(int errorCode) {

            }
        });


    }

    /**
     * Draws mapList as one polyline with the custom texture resource, gradient turned on and width
     * 18, and returns it so the caller can remove it later; mapList must be non-null.
     */
    public static Polyline addPolylineInPlayGround(AMap mAMap, List<LatLng> mapList) {
        List<Integer> colorList = new ArrayList<>();
        List<BitmapDescriptor> bitmapDescriptors = new ArrayList<>();

        int[] colors = new int[]{Color.argb(255, 0, 255, 0), Color.argb(255, 255, 255, 0),
                Color.argb(255, 255, 0, 0)};

        BitmapDescriptor ONE = BitmapDescriptorFactory.fromResource(R.drawable.bg_polyline_custtexture);
        List<BitmapDescriptor> descriptors = new ArrayList<>();
        descriptors.add(ONE);
        List<Integer> speeds = new ArrayList<>();
        speeds.add(0);
        speeds.add(1);
        speeds.add(2);

        Random random = new Random();
        for (int i = 0; i < mapList.size(); i++) {
            colorList.add(colors[random.nextInt(3)]);
            bitmapDescriptors.add(descriptors.get(0));
        }
        return mAMap.addPolyline(new PolylineOptions()
                .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.bg_polyline_custtexture)).
                addAll(mapList).useGradient(true).width(18));
    }

    /**
     * Removes each marker from the map and then empties the list itself, so the caller's list
     * object can still be passed to addCarMarkers. A null list is ignored.
     */
    public static void clearCarMarkers(List<SmoothMoveMarker> smoothMoveMarkers) {
        if (smoothMoveMarkers != null) {
            for (int i = 0; i < smoothMoveMarkers.size(); i++) {
                smoothMoveMarkers.get(i).getMarker().remove();
            }
            smoothMoveMarkers.clear();
        }
    }

    /**
     * The SDK class has the same simple name as this class, so it has to be named in full here;
     * the result is the straight-line distance in meters.
     */
    public static float calculateLineDistance(LatLng from, LatLng to) {
        return com.amap.api.maps.AMapUtils.calculateLineDistance(from, to);
    }

    /**
     * 按每分钟300米，根据两点间距离计算时间
     * 单位分钟，至少为1
     */
    public static int getDistanceTime(LatLng startLatLng, LatLng endLatLng) {
        // The distance is divided by 300 and truncated: 1000 m gives 3.33, so 3 minutes, while 250
        // m gives 0, which is raised to 1.
        int time = (int) (calculateLineDistance(startLatLng, endLatLng) / 300.0);
        if (time == 0) time++;
        return time;
    }

    /**
     * Posts two delayed steps on the view. After 1000 ms it opens the marker's info window if it
     * is closed and starts the adapter's animation; 2000 ms later, about 3 s after the call, it
     * shows the travel time from the first car in the list to the marker. An empty list, a time
     * outside 0 to 29, or any exception shows the adapter's error state for bigType.
     */
    public static void showLocationInfoMarkerWindow(final View view, final Marker locationInfoMarker,
                                                    final MainInfoWindowAdapter infoWindowAdapter, final List<CarBean> carBeens, final int bigType) {
        if (view != null && locationInfoMarker != null && infoWindowAdapter != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!locationInfoMarker.isInfoWindowShown()) {
                        locationInfoMarker.showInfoWindow();
                    }
                    infoWindowAdapter.showAnim(true);
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //计算和最近一个司机的时间并显示
                            if (carBeens == null || carBeens.size() <= 0) {
                                infoWindowAdapter.showError(bigType);
                            } else {
                                try {
                                    // Only the first car is measured, so the order of the list
                                    // decides which car the time refers to. Example: 2400 m gives
                                    // 8 minutes, which is shown; 9000 m gives 30, which goes to
                                    // the error branch.
                                    int time = getDistanceTime(new LatLng(carBeens.get(0).getLatitude(), carBeens.get(0).getLongitude()),
                                            locationInfoMarker.getPosition());
                                    if (time < 30 && time >= 0) {
                                        infoWindowAdapter.showTime("" + time);
                                    } else {
                                        infoWindowAdapter.showError(bigType);
                                    }
                                } catch (Exception e) {
                                    infoWindowAdapter.showError(bigType);
                                }
                            }
                        }
                    }, 2000);
                }
            }, 1000);
        }
    }

    /**
     * Gives the same result as showLocationInfoMarkerWindow, but the info window opens at once,
     * there is no animation, and the time is computed after 1000 ms instead of about 3000.
     */
    public static void showLocationInfoMarkerWindowWithoutAnim(final View view, final Marker locationInfoMarker,
                                                               final MainInfoWindowAdapter infoWindowAdapter, final List<CarBean> carBeens, final int bigType) {
        if (view != null && locationInfoMarker != null && infoWindowAdapter != null) {
            if (!locationInfoMarker.isInfoWindowShown()) {
                locationInfoMarker.showInfoWindow();
            }
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //计算和最近一个司机的时间并显示
                    if (carBeens == null || carBeens.size() <= 0) {
                        infoWindowAdapter.showError(bigType);
                    } else {
                        try {
                            int time = getDistanceTime(new LatLng(carBeens.get(0).getLatitude(), carBeens.get(0).getLongitude()),
                                    locationInfoMarker.getPosition());
                            if (time < 30 && time >= 0) {
                                infoWindowAdapter.showTime("" + time);
                            } else {
                                infoWindowAdapter.showError(bigType);
                            }
                        } catch (Exception e) {
                            infoWindowAdapter.showError(bigType);
                        }
                    }
                }
            }, 1000);
        }
    }

    /**
     * 把定位数据保存在用户偏好里（坐标本地化）
     */
    public static void saveLastLatLng(AMapLocation aMapLocation) {
        // The coordinates are stored as floats, which keeps only about seven significant digits,
        // and apply() writes them asynchronously. A null location is ignored.
        if (aMapLocation != null) {
            PreferenceHelper.get().edit()
                    .putFloat("lastLat", (float) aMapLocation.getLatitude())
                    .putFloat("lastLng", (float) aMapLocation.getLongitude())
                    .apply();
        }
    }

    /**
     * Missing keys read as 0, and a stored 0 in either coordinate is treated the same way, so the
     * method returns null instead of a point on the equator or the prime meridian.
     */
    public static LatLng getLastLatLng() {
        double lat = PreferenceHelper.get().getFloat("lastLat", 0);
        double lng = PreferenceHelper.get().getFloat("lastLng", 0);
        if (lat != 0 && lng != 0)
            return new LatLng(lat, lng);
        return null;
    }
}
