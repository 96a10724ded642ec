/*
 * Turns reverse-geocode results into the fence editor's display. On success the formatted address
 * becomes the center marker's title and its info window is opened. The radius seek bar and confirm
 * button get listeners that reach the fragment through this object.
 */
package com.altevel.ui.fragment;

import android.view.View;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 地图搜索监听器
 *
 */
class GeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {
    final LocationFragment fragment;

    GeocodeListener(LocationFragment locationFragment) {
        this.fragment = locationFragment;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the only result code handled as success; any other code is shown raw as a toast.
        if (rCode == 1000) {
            if (result == null || result.getRegeocodeAddress() == null || result.getRegeocodeAddress().getFormatAddress() == null) {
                fragment.activity.showToast(fragment.activity, "暂无信息", fragment);
                return;
            }
            // The controls are visible only when locationStatus is "0"; every other value hides
            // them.
            if (!fragment.locationStatus.equals("0")) {
                fragment.sureView.setVisibility(View.INVISIBLE);
                fragment.seekBar.setVisibility(View.INVISIBLE);
            } else {
                fragment.sureView.setVisibility(View.VISIBLE);
                fragment.seekBar.setVisibility(View.VISIBLE);
            }
            // Fresh listeners are attached on each successful search and replace the ones set
            // before.
            fragment.seekBar.setOnSeekBarChangeListener(new RadiusSeekListener(this));
            fragment.sureView.setOnClickListener(new RadiusConfirmClickListener(this));
            String formatAddress = result.getRegeocodeAddress().getFormatAddress();
            fragment.centerMarker.setTitle(formatAddress);
            fragment.centerMarker.showInfoWindow();
            return;
        }
        fragment.activity.showToast(fragment.activity, rCode + "", fragment);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
        // Forward-geocode results are only printed and change nothing on screen.
        System.out.println("arg0" + arg0);
    }
}
