/*
 * Handles the server reply to a request that turns the fence off, and updates the stored fence
 * flag and the settings screen to match. Both callbacks first hide the loading indicator, then
 * report the outcome through showToast on the main activity. A network lookup failure gets a
 * check-network message. Every other failure, and every reply that is not a clean status "0"
 * (apart from the session-ending "-2"), gets the close-failed message.
 */
package com.altevel.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.altevel.bean.UserDetailResopnse;
import com.altevel.net.JsonCallback;
import com.google.gson.Gson;

/**
 * Result of turning the fence off, mirroring EnableSwitchCallback. Both must leave the toggle,
 * boundSettingLayout and electronicWallLayout in opposite states.
 */
class DisableSwitchCallback extends JsonCallback<String> {
	final SettingFragment fragment;
	DisableSwitchCallback(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(okhttp3.Call call, Exception paramException) {
		this.fragment.mainActivity.hideLoading();
		// getMessage can be null, so the message is only searched for the resolver error text when
		// it is present.
		String exceptionContent = paramException.getMessage();
		if ((exceptionContent != null)
				&& (exceptionContent.contains("No address associated with hostname"))) {
			this.fragment.mainActivity.showToast(this.fragment.mainActivity, "请检查网络", this.fragment);
		} else {
			this.fragment.mainActivity.showToast(this.fragment.mainActivity, "关闭失败", this.fragment);
		}
	}

	@Override
	public void onSuccess(String data) {
		this.fragment.mainActivity.hideLoading();
		// A cheap substring test: a body without the word status counts as a failure and is never
		// parsed.
		if (data.contains("status")) {
			UserDetailResopnse userDetailResopnse = new Gson().fromJson(
					data, UserDetailResopnse.class);
			if ((userDetailResopnse != null)
					&& (!TextUtils.isEmpty(userDetailResopnse.status))) {
				// "-2" ends the session. "0" clears the flag, unchecks the toggle, takes
				// boundSettingLayout out of layout and enables electronicWallLayout again; anything else
				// reports failure.
				if (userDetailResopnse.status.equals("-2")) {
					this.fragment.mainActivity.showOtherDeviceLoginDialog();
				}else {
					if (userDetailResopnse.status.equals("0")) {
						this.fragment.userManager.setFenceOpen(false);
						this.fragment.fenceToggle.updateChecked(false);
						this.fragment.boundSettingLayout.setVisibility(View.GONE);
						this.fragment.electronicWallLayout.setEnabled(true);
						this.fragment.mainActivity.showToast(this.fragment.mainActivity, "关闭成功", this.fragment);
					} else {
						this.fragment.mainActivity.showToast(this.fragment.mainActivity, "关闭失败", this.fragment);
					}
				}
				
			} else {
				this.fragment.mainActivity.showToast(this.fragment.mainActivity, "关闭失败", this.fragment);
			}
			
		} else {
			this.fragment.mainActivity.showToast(this.fragment.mainActivity, "关闭失败", this.fragment);
		}
	}
}
