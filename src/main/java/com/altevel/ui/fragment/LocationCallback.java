/*
 * Handles the device-location reply for one list position. It hides loading, clears the fragment's
 * locations and stores the reply status. It then either opens the other-device login dialog,
 * locates the device using the returned points, or falls back to fetching account users for the
 * same position. After any non-null status other than "-2", it installs the map click listener
 * used to place fences.
 */
package com.altevel.ui.fragment;

import com.altevel.bean.LocationResponse;
import com.altevel.net.JsonCallback;

/**
 * 位置回调
 *
 */
class LocationCallback extends JsonCallback<LocationResponse> {
    final LocationFragment fragment;
    private final int position;

    LocationCallback(LocationFragment fragment, int position) {
        super();
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onSuccess(LocationResponse response) {
        fragment.activity.hideLoading();
        // locations is cleared before any check, so it holds data only when this reply carried a
        // non-empty list.
        fragment.locations = null;
        // Map click and geocode handlers read locationStatus later; a null reply leaves it null.
        fragment.locationStatus = response == null ? null : response.status;
        System.out.println("response" + response);
        if (response != null) {
            if (response.status != null) {
                if (response.status.equals("-2")) {
                    fragment.activity.showOtherDeviceLoginDialog();
                    return;
                }
                // Status "-3", status "0" with empty data, and a null reply all fall back to
                // fetching account users with the same position.
                if (response.status.equals("-3")) {
                    fragment.fetchAccountUsers(this.position);
                } else if (response.status.equals("0")) {
                    if ((response.data != null) && (response.data.size() > 0)) {
                        fragment.locations = response.data;
                        fragment.locateDevice(this.position);
                    } else {
                        fragment.fetchAccountUsers(this.position);
                    }
                }
                // Unknown statuses reach this line too; the listener wraps this callback so it can
                // reach the fragment.
                fragment.aMap.setOnMapClickListener(new MapClickListener(this));
            }
        } else {
            fragment.fetchAccountUsers(this.position);
        }
    }

    @Override
    public void onFailure(okhttp3.Call okhttp3Call, Exception e) {
        // A failed request also clears locations, so stale points from an earlier reply are not
        // kept.
        fragment.locations = null;
        String msg = e.getMessage();
        fragment.activity.hideLoading();
        System.out.println("Exception" + e);
        if (msg != null) {
            if (msg.contains("No address associated with hostname")) {
                fragment.activity.showToast(fragment.activity, "请检查网络", fragment);
            } else if (!msg.contains("Canceled")) {
                fragment.activity.showToast(fragment.activity, "加载位置信息失败", fragment);
            }
        } else {
            fragment.activity.showToast(fragment.activity, "加载位置信息失败", fragment);
        }
    }
}
