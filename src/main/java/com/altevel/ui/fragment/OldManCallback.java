/*
 * Receives the list of people for a LocationFragment. On a non-empty reply it stores the list,
 * copies it into the display list, installs a new LocationIndicatorAdapter and starts the location
 * fetch for the first entry. On an empty or null reply it shows a toast and hides loading.
 */
package com.altevel.ui.fragment;

import android.view.View;

import com.altevel.bean.OldManResponse;
import com.altevel.net.JsonCallback;

import java.util.ArrayList;

import okhttp3.Call;

class OldManCallback extends JsonCallback<OldManResponse> {
    final LocationFragment fragment;

    OldManCallback(LocationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResponse(OldManResponse response) {
        if (response != null && response.data != null && response.data.size() > 0) {
            fragment.oldItems = response.data;
            // displayItems is a separate list object from oldItems, so adding to or removing from
            // it leaves the stored server list as it is.
            fragment.displayItems = new ArrayList<>();
            for (int i = 0; i < response.data.size(); i++) {
                fragment.displayItems.add(response.data.get(i));
            }
            fragment.activity.lastIndex = -1;
            fragment.listAdapter = new LocationIndicatorAdapter(fragment);
            // Without a RecyclerView the data and adapter are still stored, but nothing is shown
            // and no location is fetched.
            if (fragment.recyclerView != null) {
                fragment.recyclerView.setVisibility(View.VISIBLE);
                fragment.recyclerView.setAdapter(fragment.listAdapter);
                fragment.fetchLocation(0);
            }
            // Loading is not hidden on this success path; only the empty branch and onError hide
            // it in this class.
            return;
        }
        fragment.activity.showToast(fragment.activity, "\u6682\u65e0\u6570\u636e", fragment);
        fragment.activity.hideLoading();
    }

    @Override
    public void onError(Call call, Exception e) {
        String message = e.getMessage();
        // Unlike the location callback, every error here ends in a toast, cancelled requests
        // included.
        fragment.activity.hideLoading();
        if (message != null && message.contains("No address associated with hostname")) {
            fragment.activity.showToast(fragment.activity, "\u8bf7\u68c0\u67e5\u7f51\u7edc", fragment);
        } else {
            fragment.activity.showToast(fragment.activity, "\u52a0\u8f7d\u4fe1\u606f\u5931\u8d25", fragment);
        }
    }
}
