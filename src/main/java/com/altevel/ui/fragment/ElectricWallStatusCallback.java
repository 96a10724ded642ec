/*
 * Handles the fence-status reply as raw JSON text. The status is parsed first; on "0" the same
 * text is parsed again for fence data, the session records whether any fence exists, and nursed
 * users are fetched next. "-2" opens the other-device login dialog, and any other status shows the
 * server's message.
 */
package com.altevel.ui.fragment;

import com.altevel.bean.ElecticWallTrsResponse;
import com.altevel.bean.UserDetailResopnse;
import com.altevel.net.JsonCallback;
import com.google.gson.Gson;

/**
 * 电子围栏状态回调
 *
 */
class ElectricWallStatusCallback extends JsonCallback<String> {
    final LocationFragment fragment;

    ElectricWallStatusCallback(LocationFragment locationFragment) {
        super();
        this.fragment = locationFragment;
    }

    @Override
    public void onSuccess(String response) {
        // A body without the text "status" is ignored with no toast and no follow-up fetch.
        if (response.contains("status")) {
            Gson gson = new Gson();
            UserDetailResopnse userDetailResopnse = gson.fromJson(response, UserDetailResopnse.class);

            if (userDetailResopnse.status.equals("0")) {
                ElecticWallTrsResponse electicWallTrsResponse = gson.fromJson(response, ElecticWallTrsResponse.class);
                if (!(electicWallTrsResponse == null || electicWallTrsResponse.data == null)) {
                    // An item_count of 0 or below records no fence; 1 or more records that one
                    // exists.
                    if (electicWallTrsResponse.data.item_count < 1) {
                        fragment.session.setHasFence(false);
                    } else {
                        fragment.session.setHasFence(true);
                    }
                    // Nursed users are fetched only after a "0" reply with data, so the session's
                    // fence flag is already set when that fetch starts.
                    fragment.fetchNursedMen();
                }
            } else if (userDetailResopnse.status.equals("-2")) {
                fragment.activity.showOtherDeviceLoginDialog();
            } else {
                fragment.activity.showToast(fragment.activity, userDetailResopnse.message, fragment);
            }
        }
    }

    @Override
    public void onFailure(okhttp3.Call okhttp3Call, Exception e) {
        String msg = e.getMessage();
        fragment.activity.hideLoading();
        // A failure whose message names an unresolved hostname gets the check-network toast; every
        // other failure, including a null message, gets the generic one.
        if ((msg != null) && (msg.contains("No address associated with hostname"))) {
            fragment.activity.showToast(fragment.activity, "请检查网络", fragment);
        } else {
            fragment.activity.showToast(fragment.activity, "加载信息失败", fragment);
        }
    }
}
