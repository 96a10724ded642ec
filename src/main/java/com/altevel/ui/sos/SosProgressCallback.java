/*
 * Handles the SOS progress reply. It parses the body first as a generic status envelope, then, on
 * status "0", as a progress list, and appends only the entries the activity is not yet showing.
 * The activity's progressList is the shared state that records how many entries are already on
 * screen. Status "-1" or an unparsable body restarts the activity's timer, and "-2" hands off to
 * its token-invalid handling.
 */
package com.altevel.ui.sos;

import android.text.TextUtils;
import android.widget.Toast;

import com.altevel.bean.CommonResponse;
import com.altevel.bean.SosProgressResponse;
import com.altevel.net.JsonCallback;
import com.altevel.util.CommonUtil;
import com.google.gson.Gson;

import okhttp3.Call;

class SosProgressCallback extends JsonCallback<String> {
    final SosProgressActivity activity;

    SosProgressCallback(SosProgressActivity sosProgressActivity) {
        this.activity = sosProgressActivity;
    }

    @Override
    public void onError(Call call, Exception e) {
        this.activity.hideLoading();
        String emsg = e.getMessage();
        // A null message falls to the generic failure toast instead of throwing.
        if (emsg != null && emsg.contains("No address associated with hostname")) {
            Toast.makeText(this.activity, "请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.activity, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(String response) {
        this.activity.hideLoading();
        Gson gson = new Gson();
        CommonResponse commonResponse = gson.fromJson(response, CommonResponse.class);
        SosProgressResponse sprResponse;

        // A null envelope, for example from an empty body, is treated like "-1". Any status other
        // than "-1", "-2" or "0" matches no branch, so nothing is shown.
        if (commonResponse == null || TextUtils.equals("-1", commonResponse.status)) {
            CommonUtil.showToast(this.activity, "未查询到相关记录");
            this.activity.startTimer();
        } else if (TextUtils.equals("-2", commonResponse.status)) {
            this.activity.onTokenInvalid();

        } else if (TextUtils.equals("0", commonResponse.status)) {
            sprResponse = gson.fromJson(response, SosProgressResponse.class);

            if (sprResponse != null && sprResponse.data != null && sprResponse.data.size() > 0) {

                // On the first non-empty result the list is adopted and all of it is rendered.
                if (activity.progressList == null) {
                    activity.progressList = sprResponse.data;
                    activity.addProgressItems(sprResponse.data);
                } else {
                    // only the entries beyond the known list are new
                    if (sprResponse.data.size() > activity.progressList.size()) {
                        // Example: with 3 entries known and 5 returned, indices 3 and 4 are added.
                        // An equal or shorter list adds nothing and keeps the old list.
                        for (int i = activity.progressList.size(); i < sprResponse.data.size(); i++) {
                            activity.addProgressItem(sprResponse.data.get(i));
                        }
                        activity.progressList = sprResponse.data;
                    }
                }

            } else {
                CommonUtil.showToast(this.activity, "暂无数据");
            }
        }
    }
}
