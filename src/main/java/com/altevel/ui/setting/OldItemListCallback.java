/*
 * Loads the person list for AcountListActivity. On a non-empty reply, the list, its OldItemAdapter
 * and the list view's adapter are all set on the activity. A null or empty reply shows a no-data
 * toast and leaves the earlier list in place.
 */
package com.altevel.ui.setting;

import android.widget.Toast;

import com.altevel.adapter.OldItemAdapter;
import com.altevel.bean.OldManResponse;
import com.altevel.net.JsonCallback;
import com.altevel.util.Logger;

import okhttp3.Call;

class OldItemListCallback extends JsonCallback<OldManResponse> {
    final AcountListActivity activity;

    OldItemListCallback(AcountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OldManResponse response) {
        // The whole response is logged through its toString before any null check.
        Logger.log("OldItem"+response);
        activity.hideLoading();
        if (response != null && response.data != null && response.data.size() > 0) {
            // The list is stored on the activity because AcountListItemClickListener indexes it by
            // row position to pick the tapped person.
            activity.accounts = response.data;
            activity.accountAdapter = new OldItemAdapter(activity.accounts);
            activity.accountList.setAdapter(activity.accountAdapter);
        } else {
            Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        activity.hideLoading();
        String message = e.getMessage();
        // A failed hostname lookup gets the check-network toast; other exceptions get the
        // load-failed toast.
        if (message != null && message.contains("No address associated with hostname")) {
            Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
