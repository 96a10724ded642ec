/*
 * Reports the result of a fence setting request. Status "0" shows a success toast, "-2" opens the
 * other-device login dialog, and any other status shows the server's message.
 */
package com.altevel.ui.fragment;

import com.altevel.bean.UserDetailResopnse;
import com.altevel.net.JsonCallback;
import com.google.gson.Gson;

/**
 * 设置回调
 *
 */
class SettingCallback extends JsonCallback<String> {
    final LocationFragment fragment;

    SettingCallback(LocationFragment locationFragment) {
        super();
        this.fragment = locationFragment;
    }

    @Override
    public void onSuccess(String response) {
        // A reply without the text "status" gives no feedback at all.
        if (response.contains("status")) {
            UserDetailResopnse userDetailResopnse = new Gson().fromJson(response, UserDetailResopnse.class);
            if (userDetailResopnse.status.equals("0")) {
                fragment.activity.showToast(fragment.activity, "设置成功", fragment);
            } else if (userDetailResopnse.status.equals("-2")) {
                fragment.activity.showOtherDeviceLoginDialog();
            } else {
                fragment.activity.showToast(fragment.activity, userDetailResopnse.message, fragment);
            }
        }
    }

    @Override
    public void onFailure(okhttp3.Call okhttp3Call, Exception e) {
        System.out.println("Exception" + e.getMessage());
        String msg = e.getMessage();
        // Loading is hidden only on this failure path; onSuccess does not call hideLoading.
        fragment.activity.hideLoading();
        // An unresolved-hostname message gets the check-network toast; other failures, including a
        // null message, get the settings-failed toast.
        if ((msg != null) && (msg.contains("No address associated with hostname"))) {
            fragment.activity.showToast(fragment.activity, "请检查网络", fragment);
        } else {
            fragment.activity.showToast(fragment.activity, "设置失败", fragment);
        }
    }
}
