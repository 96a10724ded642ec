/*
 * Fills the account detail screen's medical history list from the server reply, or shows a toast
 * when there is no data or the request fails.
 */
package com.altevel.ui.setting;

import android.widget.Toast;

import com.altevel.adapter.MedicalHistoryAdapter;
import com.altevel.bean.MedicalHistoryItem;
import com.altevel.net.JsonCallback;
import com.altevel.util.Logger;

import okhttp3.Call;

class MedicalHistoryCallback extends JsonCallback<MedicalHistoryItem> {
    final AcountDetailActivity activity;

    MedicalHistoryCallback(AcountDetailActivity accountDetailActivity) {
        this.activity = accountDetailActivity;
    }

    @Override
    public void onSuccess(MedicalHistoryItem response) {
        Logger.log("response" + response);
        this.activity.hideLoading();
        // A null reply or null data shows the no-data toast and leaves the list without an
        // adapter.
        if (response!=null && response.data!=null){
            this.activity.historyList.setAdapter(new MedicalHistoryAdapter(response.data));
            // The list is disabled after filling, so its rows ignore taps.
            this.activity.historyList.setEnabled(false);
        }else{
            Toast.makeText(this.activity, "暂无数据", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        this.activity.hideLoading();
        String message = e.getMessage();
        // A hostname lookup failure shows the network prompt; any other failure, including a null
        // message, shows the generic failure text.
        if (message != null && message.contains("No address associated with hostname"))
            Toast.makeText(this.activity, "请检查网络", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this.activity, "加载失败", Toast.LENGTH_SHORT).show();
    }
}
