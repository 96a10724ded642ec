/*
 * Handles the reply listing the people whose SOS history is shown. A non-empty list is stored on
 * SOSHistoryActivity and starts the per-person record chain at index 0. A null or empty reply only
 * shows a no-data toast.
 */
package com.altevel.ui.sos;

import com.altevel.bean.OldManResponse;
import com.altevel.net.JsonCallback;
import com.altevel.util.CommonUtil;

import okhttp3.Call;

class SosHistoryOldManCallback extends JsonCallback<OldManResponse> {
    final SOSHistoryActivity activity;

    SosHistoryOldManCallback(SOSHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OldManResponse response) {
        if (response != null && response.data != null && response.data.size() > 0) {
            activity.oldItems = response.data;
            // The loading indicator is left on here and is hidden when the first records reply
            // arrives.
            activity.loadRecords(0);
        } else {
            CommonUtil.showToast(activity, "暂无数据");
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // A failed hostname lookup gets the check-network toast; any other failure shows the
        // load-failed toast.
        activity.hideLoading();
        String message = e.getMessage();
        if (message != null && message.contains("No address associated with hostname")) {
            CommonUtil.showToast(activity, "请检查网络");
        } else {
            CommonUtil.showToast(activity, "加载失败");
        }
    }
}
