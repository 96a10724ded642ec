/*
 * Lets a map tap choose a fence center while the activity's sosActive flag is on. A locationStatus
 * of "-3" refuses with a no-device toast; any other status moves the center marker to the tapped
 * point.
 */
package com.altevel.ui.fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

/**
 * 地图点击监听器
 *
 */
class MapClickListener implements AMap.OnMapClickListener {
    final LocationCallback owner;

    MapClickListener(LocationCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (owner.fragment.activity.sosActive) {
            if (owner.fragment.locationStatus.equals("-3")) {
                owner.fragment.activity.showToast(owner.fragment.activity, "暂无设备 无法设置围栏", owner.fragment);
            } else {
                owner.fragment.showCenterMarker(latLng);
            }
        }
    }
}
