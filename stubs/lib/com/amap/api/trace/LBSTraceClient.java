// Stand-in of the map SDK's track correction client: no web service; the track is the points in the map datum.
package com.amap.api.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LBSTraceClient {
    /** The coordinate type of GPS points, which are converted to the map datum. */
    private static final int TYPE_GPS = 2;
    private static final double EARTH_RADIUS_M = 6371000.0;
    private final Context context;

    public LBSTraceClient(Context context) {
        this.context = context;
    }

    /** Reports on the main looper the track in one segment and its length in metres; under two points it fails. */
    public void queryProcessedTrace(final int lineID, List<TraceLocation> locations, int coordType, final TraceListener listener) {
        final List<LatLng> line = new ArrayList<>();
        CoordinateConverter converter = new CoordinateConverter(context).from(CoordinateConverter.CoordType.GPS);
        for (TraceLocation location : locations) {
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            line.add(coordType == TYPE_GPS ? converter.coord(point).convert() : point);
        }
        double metres = 0;
        for (int i = 1; i < line.size(); i++) {
            metres += distance(line.get(i - 1), line.get(i));
        }
        final int distance = (int) Math.round(metres);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (line.size() < 2) {
                    listener.onRequestFailed(lineID, "轨迹点不足");
                } else {
                    // One report at index 0 with the whole line, where the service reports its
                    // corrected segments one by one.
                    listener.onTraceProcessing(lineID, 0, line);
                    // The waiting time is always 0 here, and the distance is a sum of straight
                    // hops between the points, not a road-matched track.
                    listener.onFinished(lineID, line, distance, 0);
                }
            }
        });
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
