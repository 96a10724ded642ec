// Stand-in of the map SDK's track overlay: the drawn points and the correction status, kept in memory.
package com.amap.api.trace;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TraceOverlay {
    public static final int TRACE_STATUS_PREPARE = 0;
    public static final int TRACE_STATUS_PROCESSING = 1;
    public static final int TRACE_STATUS_FINISH = 2;
    public static final int TRACE_STATUS_FAILURE = 3;
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 18;
    private final AMap map;
    private final List<LatLng> points = new ArrayList<>();
    private int traceStatus = TRACE_STATUS_PREPARE;

    public TraceOverlay(AMap map) {
        this.map = map;
    }

    public void add(List<LatLng> segment) {
        points.addAll(segment);
    }

    public void remove() {
        points.clear();
    }

    public int getTraceStatus() {
        return traceStatus;
    }

    public void setTraceStatus(int traceStatus) {
        this.traceStatus = traceStatus;
    }

    /** Moves the camera onto the drawn track. */
    public void zoopToSpan() {
        setProperCamera(points);
    }

    /** Centres the camera on the points' bounds, zoomed so the span fills about one 256-pixel tile. */
    public void setProperCamera(List<LatLng> span) {
        if (span == null || span.isEmpty()) {
            return;
        }
        double north = -90, south = 90, east = -180, west = 180;
        for (LatLng p : span) {
            north = Math.max(north, p.latitude);
            south = Math.min(south, p.latitude);
            east = Math.max(east, p.longitude);
            west = Math.min(west, p.longitude);
        }
        double degrees = Math.max(east - west, north - south);
        // The view's size is ignored, unlike the SDK's fit to bounds; a 0.5° span gives log2(360 /
        // 0.5) = log2(720) ≈ 9.49, and a single point gives 18.
        float zoom = degrees <= 0 ? MAX_ZOOM
                : (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.log(360 / degrees) / Math.log(2)));
        map.animateCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng((north + south) / 2, (east + west) / 2), zoom, 0, 0)), 0, null);
    }
}
