/*
 * Fills the camera list from the video reply. A non-empty list replaces videoItems and is shown
 * through the RecyclerView's adapter. "-2" opens the other-device login dialog, and a null or
 * empty reply shows a no-cameras toast.
 */
package com.altevel.ui.fragment;

import com.altevel.adapter.VideoAdapter;
import com.altevel.bean.VideoItemResponse;
import com.altevel.net.JsonCallback;

/**
 * 视频列表请求回调
 */
class VideoListCallback extends JsonCallback<VideoItemResponse> {
    final VideoFragment fragment;

    VideoListCallback(VideoFragment videoFragment) {
        super();
        this.fragment = videoFragment;
    }

    @Override
    public void onSuccess(VideoItemResponse response) {
        // The dialog is dismissed before any branch, so it closes even for "-2" or empty replies.
        fragment.progressDialog.dismiss();
        if ((response != null) && "-2".equals(response.status)) {
            fragment.mainActivity.showOtherDeviceLoginDialog();
        } else if ((response != null) && (response.data != null) && (response.data.size() > 0)) {
            // videoItems and the adapter's list end up as the same response list, not copies.
            fragment.videoItems = response.data;
            // The adapter is built only once; later loads hand their list to the existing one.
            if (fragment.videoAdapter == null) {
                fragment.videoAdapter = new VideoAdapter(fragment.mainActivity, response.data);
                fragment.recyclerView.setAdapter(fragment.videoAdapter);
            } else {
                // The adapter's list field is swapped directly, so notifyDataSetChanged is needed
                // for the RecyclerView to redraw.
                fragment.videoAdapter.videos = response.data;
                fragment.videoAdapter.notifyDataSetChanged();
            }
        } else {
            // Statuses other than "-2" are not checked: any reply with non-empty data is
            // displayed, and a null reply falls through to this toast.
            fragment.mainActivity.showToast(fragment.mainActivity, "暂无摄像头数据", fragment);
        }
    }

    @Override
    public void onFailure(okhttp3.Call okhttp3Call, Exception e) {
        // The progress dialog also closes on failure, so it never stays open after a request ends.
        fragment.progressDialog.dismiss();
        String msg = e.getMessage();
        if ((msg != null) && msg.contains("No address associated with hostname")) {
            fragment.mainActivity.showToast(fragment.mainActivity, "请检查网络", fragment);
        } else {
            fragment.mainActivity.showToast(fragment.mainActivity, "加载摄像头失败", fragment);
        }
    }
}
