/*
 * Finds the SOS person whose uid matches SosProgressActivity's intent extra among the nursed
 * people returned by the server. On a match it shows their name and round avatar, then calls
 * loadDetail and leaves the loading indicator on. Status "-2" triggers token-invalid handling. No
 * match and an empty or null reply both hide loading and show a no-records toast.
 */
package com.altevel.ui.sos;

import android.widget.Toast;

import com.altevel.R;
import com.altevel.bean.OldItem;
import com.altevel.bean.OldManResponse;
import com.altevel.net.JsonCallback;
import com.altevel.view.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

import okhttp3.Call;

class SosProgressOldManCallback extends JsonCallback<OldManResponse> {
    final SosProgressActivity activity;

    SosProgressOldManCallback(SosProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OldManResponse response) {
        if (response != null && response.status.equals("-2")) {
            activity.hideLoading();
            activity.onTokenInvalid();
        } else if (response != null && response.data != null && response.data.size() > 0) {
            List<OldItem> oldItems = response.data;
            // A linear search returns at the first matching uid, so the no-records toast below
            // runs only when nobody matches.
            for (int i = 0; i < oldItems.size(); i++) {
                OldItem oldItem = oldItems.get(i);
                if (oldItem.getUid().equals(activity.uid)) {
                    activity.nameView.setText(oldItem.getUname());
                    // The image path is appended to the server base address. The default drawable
                    // is shown while it loads and on error, and the image is cropped to a circle.
                    Picasso.with(activity).load("http://server.example/" + oldItem.getImgurl())
                            .transform(new CircleTransform()).placeholder(R.drawable.setting_default)
                            .error(R.drawable.setting_default)
                            .into(activity.avatarView);
                    activity.loadDetail();
                    return;
                }
            }
            activity.hideLoading();
            Toast.makeText(activity, "暂无记录", Toast.LENGTH_SHORT).show();
        } else {
            activity.hideLoading();
            Toast.makeText(activity, "暂无记录", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        String message = e.getMessage();
        activity.hideLoading();
        // A failed hostname lookup gets the no-network toast; other exceptions get the
        // failed-to-fetch-alarm-steps toast.
        if (message != null && message.contains("No address associated with hostname")) {
            Toast.makeText(activity, "暂无网络", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "获取报警流程失败", Toast.LENGTH_SHORT).show();
        }
    }
}
