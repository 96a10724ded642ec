/*
 * Keeps the fragment's zoomLevel in step with the map: changes still in progress are ignored, and
 * the zoom is copied only once a camera move finishes.
 */
package com.altevel.ui.fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

/**
 * 镜头改变监听器
 *
 */
class CameraChangeListener implements AMap.OnCameraChangeListener {
    final LocationFragment fragment;

    CameraChangeListener(LocationFragment locationFragment) {
        this.fragment = locationFragment;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        fragment.zoomLevel = position.zoom;
    }
}
