/*
 * Applies the fence-settings reply to the map. A reply whose text contains "flag" carries a saved
 * fence, and its radius, seek bar position and center marker are shown. Without "flag", a default
 * fence of radius 100 is drawn at the device marker, but only while locationStatus is "0" and
 * sosActive is set. In the remaining cases the radius controls are hidden.
 */
package com.altevel.ui.fragment;

import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.altevel.bean.ElectricWallsettingResopnse;
import com.altevel.net.JsonCallback;
import com.google.gson.Gson;

/**
 * 围栏设置信息回调
 *
 */
class LocationInfoCallback extends JsonCallback<String> {
    final LocationFragment fragment;

    LocationInfoCallback(LocationFragment locationFragment) {
        super();
        this.fragment = locationFragment;
    }

    @Override
    public void onSuccess(String response) {
        Gson gson = new Gson();
        if (response.contains("status")) {
            if (response.contains("flag")) {
                ElectricWallsettingResopnse electricWallsettingResopnse = gson.fromJson(response, ElectricWallsettingResopnse.class);
                if (!(electricWallsettingResopnse == null || electricWallsettingResopnse.data == null)) {
                          fragment.radius = electricWallsettingResopnse.data.scope;
                    // This inverts the seek listener's mapping radius = progress × 100 + 100. For
                    // example, a saved scope of 350 gives round(2.5) = 3. Math.round returns a
                    // long, which is turned into text and parsed back as an int.
                    fragment.seekBar.setProgress(Integer.parseInt(Math.round((fragment.radius - 100.0d) / 100.0d) + ""));
                    fragment.showCenterMarker(new LatLng(electricWallsettingResopnse.data.latitude, electricWallsettingResopnse.data.longitude));
                }
            } else if (fragment.locationStatus.equals("0") && fragment.activity.sosActive) {
                // With no circle yet, the default is drawn through showCenterMarker. An existing
                // circle is instead made visible, moved to the device marker and reset to radius
                // 100.
                if (fragment.circle == null) {
                      fragment.radius = 100.0d;
                    fragment.showCenterMarker(fragment.markerOptions.getPosition());
                } else {
                   if (!fragment.circle.isVisible()) {
                        fragment.circle.setVisible(true);
                    }
                    // 更新围栏中心点
                    fragment.circle.setCenter(fragment.markerOptions.getPosition());
                    // 更新圈的半径
                    fragment.circle.setRadius(100.0d);
                     fragment.radius = 100.0d;
                }
                fragment.seekBar.setVisibility(View.VISIBLE);
                fragment.sureView.setVisibility(View.VISIBLE);
            } else {
                fragment.seekBar.setVisibility(View.INVISIBLE);
                fragment.sureView.setVisibility(View.INVISIBLE);
            }
        } else {
            // A reply without "status" always gets a toast, and the radius controls are hidden
            // only while sosActive is set.
            if (fragment.activity.sosActive) {
                fragment.seekBar.setVisibility(View.INVISIBLE);
                fragment.sureView.setVisibility(View.INVISIBLE);
            }
            fragment.activity.showToast(fragment.activity, "加载信息失败", fragment);
        }
    }

    @Override
    public void onFailure(okhttp3.Call okhttp3Call, Exception e) {
        String msg = e.getMessage();
        fragment.activity.hideLoading();
        if ((msg != null) && (msg.contains("No address associated with hostname"))) {
            fragment.activity.showToast(fragment.activity, "请检查网络", fragment);
        } else {
            fragment.activity.showToast(fragment.activity, "加载信息失败", fragment);
        }
    }
}
