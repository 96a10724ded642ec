/*
 * Handles the reply to a suggestion submission. The body is received as a string and parsed into
 * CommonResponse to read the status. The dialog is dismissed first. Status "-2" triggers
 * token-invalid handling, and a null parse or "-1" shows the failure toast. Status "0" shows
 * success and clears the content field.
 */
package com.altevel.ui.setting;

import android.text.TextUtils;
import android.widget.Toast;

import com.altevel.bean.CommonResponse;
import com.altevel.net.JsonCallback;
import com.google.gson.Gson;

import okhttp3.Call;

class SuggestCallback extends JsonCallback<String> {
    final SuggestActivity activity;

    SuggestCallback(SuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.progressDialog.dismiss();
        Gson gson = new Gson();
        CommonResponse commonResponse = gson.fromJson(response, CommonResponse.class);
        // The null check comes before the status read. If the parse returns null, the next branch
        // handles it as a failure.
        if (commonResponse != null && TextUtils.equals("-2", commonResponse.status)) {
            activity.onTokenInvalid();
        } else if (commonResponse == null || TextUtils.equals("-1", commonResponse.status)) {
            Toast.makeText(activity, "提交失敗", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals("0", commonResponse.status)) {
            Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
            activity.contentEdit.setText("");
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        activity.progressDialog.dismiss();
        String message = e.getMessage();
        // A failed hostname lookup gets the check-network toast; other exceptions get the failure
        // toast.
        if (message != null && message.contains("No address associated with hostname")) {
            Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(activity, "提交失敗", Toast.LENGTH_SHORT).show();
        }
    }
}
