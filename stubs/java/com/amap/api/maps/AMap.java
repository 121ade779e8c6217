// Stand-in for the AMap map SDK's AMap (com.amap.api.maps): keeps the markers, polylines and camera so that
// reads return what was set; camera updates apply at once, and OnCameraChangeListener.onCameraChangeFinish
// (and a CancelableCallback's onFinish) follow on the main looper once the camera stops and the map has loaded;
// the map loads, and OnMapLoadedListener fires, on the main looper once the MapView is attached; info windows
// come from the InfoWindowAdapter and are shown as children of the MapView.
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.OverlayHost;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap implements OverlayHost {
    /** View size used for projections before the MapView has been laid out. */
    static final int DEFAULT_WIDTH = 1080, DEFAULT_HEIGHT = 1920;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.908692, 116.397477), 10, 0, 0);
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraListener;
    private Marker infoMarker;
    private View infoView;
    private Runnable pendingFinish;
    private CancelableCallback pendingCallback;
    private OnMapLoadedListener loadedListener;
    private boolean loaded, destroyed;

    AMap(MapView mapView) {
        this.mapView = mapView;
        // The map counts as loaded once its view is attached (View.post runs then, on the main looper); camera
        // changes made before that finish after the map-loaded call.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                loaded = true;
                if (loadedListener != null) loadedListener.onMapLoaded();
                if (pendingFinish != null) handler.post(pendingFinish);
            }
        });
    }

    public UiSettings getUiSettings() { return uiSettings; }

    public CameraPosition getCameraPosition() { return camera; }

    public Projection getProjection() { return new Projection(camera, width(), height()); }

    private int width() { return mapView.getWidth() > 0 ? mapView.getWidth() : DEFAULT_WIDTH; }

    private int height() { return mapView.getHeight() > 0 ? mapView.getHeight() : DEFAULT_HEIGHT; }

    public void moveCamera(CameraUpdate update) {
        change(update, 0, null);
    }

    public void animateCamera(CameraUpdate update) {
        change(update, 250, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        change(update, 250, callback);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        change(update, durationMs, callback);
    }

    public void stopAnimation() {
        cancelPending();
    }

    /** Applies the update; a change still pending is cancelled, so the finish comes once, when the camera stops. */
    private void change(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        if (destroyed || update == null) return;
        cancelPending();
        // The camera jumps to the new position here and durationMs goes unused, unlike AMap, which
        // moves the camera over that duration for animateCamera; only the finish calls wait, for a
        // post on the main looper.
        camera = update.change.apply(camera, width(), height());
        final CameraPosition position = camera;
        if (cameraListener != null) cameraListener.onCameraChange(position);
        pendingCallback = callback;
        pendingFinish = new Runnable() {
            @Override
            public void run() {
                pendingFinish = null;
                pendingCallback = null;
                if (destroyed) return;
                if (callback != null) callback.onFinish();
                if (cameraListener != null) cameraListener.onCameraChangeFinish(position);
            }
        };
        if (loaded) handler.post(pendingFinish);
    }

    private void cancelPending() {
        if (pendingFinish != null) {
            handler.removeCallbacks(pendingFinish);
            pendingFinish = null;
            CancelableCallback c = pendingCallback;
            pendingCallback = null;
            if (c != null) c.onCancel();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(this, options);
        markers.add(m);
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(this, options);
        polylines.add(p);
        return p;
    }

    /** Every marker on the map, removed ones left out. */
    public List<Marker> getMapMarkers() { return new ArrayList<>(markers); }

    public List<Polyline> getPolylines() { return new ArrayList<>(polylines); }

    /** The visible markers whose position lies inside the view. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> list = new ArrayList<>();
        Projection projection = getProjection();
        for (Marker m : markers) {
            if (!m.isVisible() || m.getPosition() == null) continue;
            // This stub's Projection uses only the camera target and zoom, so tilt and bearing
            // never move a marker into or out of the view here, as they do in AMap.
            Point p = projection.toScreenLocation(m.getPosition());
            if (p.x >= 0 && p.y >= 0 && p.x <= width() && p.y <= height()) list.add(m);
        }
        return list;
    }

    public void clear() {
        for (Marker m : new ArrayList<>(markers)) m.remove();
        for (Polyline p : new ArrayList<>(polylines)) p.remove();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { this.infoWindowAdapter = adapter; }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) { this.cameraListener = listener; }

    /** Called when the map has loaded, or (posted) at once if it already has. */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        this.loadedListener = listener;
        if (loaded && listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) listener.onMapLoaded();
                }
            });
        }
    }

    void destroy() {
        cancelPending();
        handler.removeCallbacksAndMessages(null);
        destroyed = true;
    }

    // ---- OverlayHost ----

    @Override
    public Point toScreen(LatLng p) { return getProjection().toScreenLocation(p); }

    @Override
    public LatLng fromScreen(int x, int y) { return getProjection().fromScreenLocation(new Point(x, y)); }

    @Override
    public boolean showInfoWindow(Marker marker) {
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) view = infoWindowAdapter.getInfoContents(marker);
        } else if (marker.getTitle() != null && !marker.getTitle().isEmpty()) {
            TextView tv = new TextView(mapView.getContext());
            tv.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            view = tv;
        }
        hideInfoWindow(infoMarker);
        if (view == null) return false;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        // The window's top-left corner goes at the marker's screen point (the view centre for a
        // marker without a position), unlike AMap, which draws the window above the marker.
        Point p = marker.getPosition() == null ? new Point(width() / 2, height() / 2) : toScreen(marker.getPosition());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        lp.leftMargin = Math.max(0, p.x);
        lp.topMargin = Math.max(0, p.y);
        mapView.addView(view, lp);
        infoMarker = marker;
        infoView = view;
        return true;
    }

    @Override
    public void hideInfoWindow(Marker marker) {
        if (marker == null || marker != infoMarker) return;
        if (infoView != null) mapView.removeView(infoView);
        infoMarker = null;
        infoView = null;
    }

    @Override
    public boolean isInfoWindowShown(Marker marker) { return marker != null && marker == infoMarker; }

    @Override
    public void removeOverlay(Object overlay) {
        markers.remove(overlay);
        polylines.remove(overlay);
    }

    @Override
    public void post(Runnable r, long delayMillis) {
        if (!destroyed) handler.postDelayed(r, delayMillis);
    }
}
