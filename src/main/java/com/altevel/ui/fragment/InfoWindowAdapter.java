/*
 * Supplies a custom info window for map markers by inflating a layout on each call and putting the
 * marker's title into it.
 */
package com.altevel.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.altevel.R;

/**
 * 窗口适配器
 *
 */
class InfoWindowAdapter implements AMap.InfoWindowAdapter {
    final LocationFragment fragment;

    InfoWindowAdapter(LocationFragment locationFragment) {
        this.fragment = locationFragment;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The inflated view is also kept in the fragment's anchorView, which is overwritten every
        // time a window is built.
        fragment.anchorView = fragment.activity.getLayoutInflater().inflate(R.layout.infomation_window, null);
        ((TextView) fragment.anchorView.findViewById(R.id.title)).setText(marker.getTitle());
        return fragment.anchorView;
    }
}
