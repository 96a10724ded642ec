// Stand-in of the map SDK's map: markers, circles, camera and listeners kept in memory, nothing drawn.
package com.amap.api.maps;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** Named by the app, which passes none. */
    public interface CancelableCallback {
    }

    /** A tap this close (in pixels) to a marker's point is a click on the marker. */
    private static final double HIT_PX = 48;
    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoMarker;
    private View infoView;

    AMap(MapView view) {
        this.view = view;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    /** Moves at once (nothing to animate) and reports the move as started and finished. */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        // durationMs and the callback are ignored here; AMap moves the camera over durationMs,
        // reports changes along the way and tells the callback when the move finishes or is
        // cancelled.
        camera = update.position;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    /** The map's side of Marker.showInfoWindow: one window at a time, put in the map view; null hides it. */
    public void showInfoWindow(Marker marker) {
        if (infoView != null) {
            view.removeView(infoView);
        }
        infoMarker = null;
        infoView = null;
        // With no adapter, or when both of its methods give null, no window appears here, where
        // AMap shows its default window with the marker's title and snippet.
        if (marker == null || infoWindowAdapter == null) {
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        infoView = window != null ? window : infoWindowAdapter.getInfoContents(marker);
        if (infoView != null) {
            infoMarker = marker;
            view.addView(infoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public boolean isInfoWindowShown(Marker marker) {
        return marker != null && marker == infoMarker;
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
        if (marker == infoMarker) {
            showInfoWindow(null);
        }
    }

    /** A tap at (dx, dy) pixels from the view's centre: a click on the top marker there, else on the map. */
    void tap(float dx, float dy) {
        double scale = 256 * Math.pow(2, camera.zoom);
        double[] centre = project(camera.target, scale);
        double x = centre[0] + dx, y = centre[1] + dy;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            double[] p = project(marker.getPosition(), scale);
            if (marker.isVisible() && marker.isClickable() && Math.hypot(p[0] - x, p[1] - y) <= HIT_PX) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
                return;
            }
        }
        if (mapClickListener != null) {
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / scale))));
            mapClickListener.onMapClick(new LatLng(lat, x / scale * 360 - 180));
        }
    }

    void destroy() {
        showInfoWindow(null);
        markers.clear();
        circles.clear();
    }

    /** Web Mercator pixel position of a point on a world map scale pixels wide. */
    private static double[] project(LatLng point, double scale) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return new double[] {(point.longitude + 180) / 360 * scale,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale};
    }
}
