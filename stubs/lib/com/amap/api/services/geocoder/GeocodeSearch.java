// Stand-in of the map SDK's geocoder: no web service; the address is the point's latitude and longitude in the map datum.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

import java.util.Locale;

public class GeocodeSearch {
    public static final String GPS = "gps";
    public static final String AMAP = "map";
    private static final int SUCCESS = 1000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Answers on the main looper; a GPS point is first converted, so both datums give one address for one place. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        // No request is made, so unlike the web service this never reports a failure code.
        LatLng at = new LatLng(query.point.getLatitude(), query.point.getLongitude());
        if (GPS.equals(query.latLonType)) {
            at = new CoordinateConverter(context).from(CoordinateConverter.CoordType.GPS).coord(at).convert();
        }
        String address = String.format(Locale.US, "%s%.5f° %s%.5f°", at.latitude < 0 ? "南纬" : "北纬",
                Math.abs(at.latitude), at.longitude < 0 ? "西经" : "东经", Math.abs(at.longitude));
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(address));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, SUCCESS);
                }
            }
        });
    }
}
