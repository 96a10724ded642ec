/*
 * Fills a device list from the server reply. The loading indicator is hidden on both success and
 * failure. A non-empty data list gets a DevicesAdapter, and a null or empty reply shows a no-data
 * toast instead.
 */
package com.altevel.ui.setting;

import android.widget.ListView;
import android.widget.Toast;

import com.altevel.adapter.DevicesAdapter;
import com.altevel.bean.DevicesItemResponse;
import com.altevel.net.JsonCallback;

import okhttp3.Call;

class DeviceListCallback extends JsonCallback<DevicesItemResponse> {
    final DeviceListActivity activity;
    private final ListView listView;

    DeviceListCallback(DeviceListActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void onSuccess(DevicesItemResponse response) {
        activity.hideLoading();
        if (response != null && response.data != null && response.data.size() > 0) {
            listView.setAdapter(new DevicesAdapter(response.data));
            // The list is disabled after the adapter is set, so it only displays devices and its
            // rows do not respond to taps.
            listView.setEnabled(false);
        } else {
            Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        activity.hideLoading();
        String message = e.getMessage();
        // A failed hostname lookup gets the check-network toast; any other exception shows the
        // load-failed toast.
        if (message != null && message.contains("No address associated with hostname")) {
            Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
