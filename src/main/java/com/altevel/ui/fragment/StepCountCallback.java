/*
 * Handles the step-count reply for one elder. It stores the first record's walkstep in
 * currentStep. If that elder is still selected, both step labels animate from 0 to the count and
 * the stored pulse is shown. "-2" opens the other-device login dialog, and a missing or empty list
 * shows a no-steps toast.
 */
package com.altevel.ui.fragment;

import android.text.TextUtils;

import com.altevel.bean.StepCount;
import com.altevel.net.JsonCallback;
import com.altevel.util.Logger;

/**
 * 获取步数请求回调
 *
 */
class StepCountCallback extends JsonCallback<StepCount> {
    private final String uid;
    final HealthyFragment fragment;

    StepCountCallback(HealthyFragment healthyFragment, String uid) {
        super();
        this.fragment = healthyFragment;
        this.uid = uid;
    }

    @Override
    public void onSuccess(StepCount response) {
        Logger.log("response" + response);
        if ((response != null) && "-2".equals(response.status)) {
            fragment.mainActivity.showOtherDeviceLoginDialog();
        } else if ((response != null) && (response.data != null) && (response.data.size() > 0)) {
            // An empty walkstep is stored as "0", so the later parseInt gets a number.
            if (TextUtils.isEmpty(response.data.get(0).walkstep)) {
                fragment.currentStep = "0";
            } else {
                // currentStep is written even when the reply belongs to an elder who is no longer
                // selected.
                fragment.currentStep = response.data.get(0).walkstep;
            }
            // Animates only while the uid this request was made for is still the selected elder in
            // selectedUid, so a late reply for another elder does not redraw the counters.
            if (uid.equals(fragment.selectedUid)) {
                // A count such as "4321" animates each label from 0 up to 4321.
                Integer step = Integer.parseInt(fragment.currentStep);
                fragment.animateCount(fragment.blackStepCount, 0, step, 1000, 100);
                fragment.animateCount(fragment.greenStepCount, 0, step, 1000, 100);
                fragment.showPulse(fragment.currentPulse);
            }
        } else {
            fragment.mainActivity.showToast(fragment.mainActivity, "暂无步数", fragment);
        }
    }

    @Override
    public void onFailure(okhttp3.Call okhttp3Call, Exception e) {
        // Unlike the other failure handlers, this one leaves the loading indicator as it is.
        String msg = e.getMessage();
        if ((msg != null) && (msg.contains("No address associated with hostname"))) {
            fragment.mainActivity.showToast(fragment.mainActivity, "请检查网络", fragment);
        } else {
            fragment.mainActivity.showToast(fragment.mainActivity, "获取步数数据失败", fragment);
        }
    }
}
