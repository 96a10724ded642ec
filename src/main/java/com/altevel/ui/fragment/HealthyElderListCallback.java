/*
 * Routes the elder list reply to one of three outcomes: the other-device login dialog, storing the
 * list and loading the first elder's pulse, or a toast. On failure, an exception message about an
 * unresolved host is reported as a network problem and anything else as a failed fetch.
 */
package com.altevel.ui.fragment;

import android.view.View;

import com.altevel.bean.OldManResponse;
import com.altevel.net.JsonCallback;

/**
 * 老人列表请求回调
 *
 */
class HealthyElderListCallback extends JsonCallback<OldManResponse> {
    final HealthyFragment fragment;

    HealthyElderListCallback(HealthyFragment healthyFragment) {
        super();
        this.fragment = healthyFragment;
    }

    /**
     * Loading is hidden on every outcome. Status "-2" means the login expired.
     */
    @Override
    public void onSuccess(OldManResponse response) {
        fragment.mainActivity.hideLoading();
        if ((response != null) && (response.status.equals("-2"))) {
            fragment.mainActivity.showOtherDeviceLoginDialog();
        } else if ((response != null) && (response.data != null) && (response.data.size() > 0)) {
            fragment.oldItems = response.data;
            // Without the list view, the data is stored but nothing is selected or loaded.
            if (fragment.recyclerView != null) {
                fragment.recyclerView.setVisibility(View.VISIBLE);
                // A new adapter is built on every successful reply, and it reads oldItems from the
                // fragment, so the assignment above must come first.
                fragment.adapter = new HealthyElderAdapter(fragment);
                fragment.recyclerView.setAdapter(fragment.adapter);
                // The first elder becomes the selection and that elder's pulse is loaded at once.
                fragment.selectedUid = response.data.get(0).getUid();
                fragment.loadPulse(fragment.selectedUid);
            }
        } else {
            // A null reply, a null list and an empty list all end here.
            fragment.mainActivity.showToast(fragment.mainActivity, "暂无老人信息", fragment);
        }
    }

    @Override
    public void onFailure(okhttp3.Call okhttp3Call, Exception e) {
        fragment.mainActivity.hideLoading();
        String msg = e.getMessage();
        // getMessage may return null, hence the check before contains.
        if ((msg != null) && (msg.contains("No address associated with hostname"))) {
            fragment.mainActivity.showToast(fragment.mainActivity, "请检查网络", fragment);
        } else {
            fragment.mainActivity.showToast(fragment.mainActivity, "获取老人信息失败", fragment);
        }
    }
}
