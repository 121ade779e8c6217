// Stand-in for the AMap search SDK's RouteSearch (com.amap.api.services.route): a drive route is the straight
// path from the start through the via points to the end; distance from the coordinates, duration at a fixed
// 30 km/h. Answered on the main looper with code 1000 (1901, invalid parameter, without both ends).
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes here are straight legs between the given points. The mode, avoid polygons and avoid road
 * never shape the path, and only the mode is passed on as the strategy. The SDK asks the online
 * service for a road route that takes these settings into account.
 */
public class RouteSearch {
    public static final int DrivingDefault = 0;
    /** Metres per second of the fixed driving speed (30 km/h). */
    static final double SPEED = 30000 / 3600.0;
    static final int CODE_INVALID_PARAMS = 1901;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() { return from; }
        public LatLonPoint getTo() { return to; }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidPolygons;
        private final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }

        public FromAndTo getFromAndTo() { return fromAndTo; }
        public int getMode() { return mode; }
        public List<LatLonPoint> getPassedByPoints() { return passedByPoints; }
        public List<List<LatLonPoint>> getAvoidpolygons() { return avoidPolygons; }
        public String getAvoidRoad() { return avoidRoad; }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /** One path with one step per leg (start, via points..., end); null when an end is missing. */
    public DriveRouteResult calculateDriveRoute(DriveRouteQuery query) {
        FromAndTo ft = query == null ? null : query.getFromAndTo();
        if (ft == null || ft.getFrom() == null || ft.getTo() == null) return null;
        List<LatLonPoint> points = new ArrayList<>();
        points.add(ft.getFrom());
        if (query.getPassedByPoints() != null) points.addAll(query.getPassedByPoints());
        points.add(ft.getTo());
        List<DriveStep> steps = new ArrayList<>();
        double total = 0;
        for (int i = 1; i < points.size(); i++) {
            LatLonPoint a = points.get(i - 1), b = points.get(i);
            double d = Places.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
            List<LatLonPoint> line = new ArrayList<>();
            line.add(a);
            line.add(b);
            steps.add(new DriveStep(line, (float) d, (float) (d / SPEED)));
            total += d;
        }
        List<DrivePath> paths = new ArrayList<>();
        paths.add(new DrivePath(steps, (float) total, Math.round(total / SPEED), query.getMode()));
        return new DriveRouteResult(query, paths, ft.getFrom(), ft.getTo());
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        // The route is worked out at once on the calling thread, and only the listener call is
        // posted. The listener gets code 1901 with a null result when the query or one of its ends
        // is missing.
        final DriveRouteResult result = calculateDriveRoute(query);
        final OnRouteSearchListener l = listener;
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onDriveRouteSearched(result, result == null ? CODE_INVALID_PARAMS : Places.OK);
            }
        });
    }
}
