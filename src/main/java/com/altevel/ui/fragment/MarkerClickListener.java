/*
 * Marker taps open the marker popup only when sosActive is off, the title reads 位置 and the device
 * marker's info window is showing. Returning true consumes every tap, so the map's default marker
 * handling never runs.
 */
package com.altevel.ui.fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/**
 * 位置标记点击监听器
 *
 */
class MarkerClickListener implements AMap.OnMarkerClickListener {
    final LocationFragment fragment;

    MarkerClickListener(LocationFragment locationFragment) {
        this.fragment = locationFragment;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!(fragment.activity.sosActive || !fragment.titleView.getText().toString().equals("位置") || !fragment.deviceMarker.isInfoWindowShown())) {
            fragment.showMarkerPopup(marker);
        }
        return true;
    }
}
