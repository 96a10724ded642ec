/*
 * Handles the reply to a location request for one entry of a LocationFragment list. It reads the
 * coordinates of the first returned record, places that entry's device marker and moves the map
 * camera to the spot. On failure it picks a toast from the exception message.
 */
package com.altevel.ui.fragment;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.altevel.bean.DefaultLocationData;
import com.altevel.net.JsonCallback;

import java.util.ArrayList;

import okhttp3.Call;

class DefaultLocationCallback extends JsonCallback<ArrayList<DefaultLocationData>> {
    final LocationFragment fragment;
    /**
     * List position this request was made for; it is passed on to showDeviceMarker so the marker
     * belongs to that entry.
     */
    private final int index;

    DefaultLocationCallback(LocationFragment fragment, int index) {
        super();
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onResponse(ArrayList<DefaultLocationData> list) {
        // Loading is hidden before any check, so an empty or incomplete reply still clears it.
        fragment.activity.hideLoading();
        if (list != null && list.size() > 0) {
            DefaultLocationData data = list.get(0);
            if (data != null && data.longitude != null && data.latitude != null) {
                // Coordinates arrive as strings; a non-numeric value makes parseDouble throw
                // NumberFormatException out of this method.
                double longitude = Double.parseDouble(data.longitude);
                double latitude = Double.parseDouble(data.latitude);
                fragment.showDeviceMarker(latitude, longitude, index);
                // The camera keeps the fragment's current zoomLevel, with the two fixed angle
                // values 0 and 30.
                fragment.animateCamera(
                        CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude),
                                fragment.zoomLevel, 0.0F, 30.0F)), null);
            }
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        String message = e.getMessage();
        System.out.println();
        // A hostname-resolution message gets one toast. Any other message gets a second toast,
        // unless it contains "Canceled", which stays silent. A null message counts as a general
        // failure.
        if (message != null && message.contains("No address associated with hostname")) {
            fragment.activity.showToast(fragment.activity, "\u8bf7\u68c0\u67e5\u7f51\u7edc", fragment);
        } else if (message == null || !message.contains("Canceled")) {
            // cancelled requests are not reported
            fragment.activity.showToast(fragment.activity, "\u52a0\u8f7d\u4f4d\u7f6e\u4fe1\u606f\u5931\u8d25", fragment);
        }
    }
}
