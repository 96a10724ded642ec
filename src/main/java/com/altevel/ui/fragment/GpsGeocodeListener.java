/*
 * Only reverse-geocode replies are handled; forward ones are ignored. A code other than 1000 is
 * shown to the user as the bare number, and a 1000 reply without a formatted address gets a
 * placeholder toast instead.
 */
package com.altevel.ui.fragment;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 设备位置搜索监听器: the address of the device's location goes on the device marker's info window.
 *
 */
class GpsGeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {
    final LocationFragment fragment;

    GpsGeocodeListener(LocationFragment locationFragment) {
        this.fragment = locationFragment;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 1000) {
            // Any missing level of the result counts as no address, so the marker is left
            // untouched.
            if (result == null || result.getRegeocodeAddress() == null || result.getRegeocodeAddress().getFormatAddress() == null) {
                fragment.activity.showToast(fragment.activity, "暂无信息", fragment);
                return;
            }
            fragment.deviceMarker.setTitle(result.getRegeocodeAddress().getFormatAddress());
            fragment.deviceMarker.showInfoWindow();
            return;
        }
        fragment.activity.showToast(fragment.activity, rCode + "", fragment);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }
}
