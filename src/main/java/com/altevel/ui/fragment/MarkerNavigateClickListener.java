/*
 * Navigation button in the marker popup: it closes the fragment's popupWindow first, then shows
 * the navigation popup for the tapped marker's position.
 */
package com.altevel.ui.fragment;

import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * 标记导航点击监听器
 *
 */
class MarkerNavigateClickListener implements View.OnClickListener {
    final LocationFragment fragment;
    private final Marker marker;

    MarkerNavigateClickListener(LocationFragment locationFragment, Marker marker) {
        this.fragment = locationFragment;
        this.marker = marker;
    }

    @Override
    public void onClick(View view) {
        fragment.popupWindow.dismiss();
        LatLng position = marker.getPosition();
        fragment.showNavPopup(position);
    }
}
