/*
 * Handles the server reply to a request that turns the fence on. On status "0" it stores the open
 * flag and switches the settings screen to its fence-on layout. Both callbacks hide the loading
 * indicator first, and every outcome except the session-ending "-2" ends in a toast. A resolver
 * error gets a check-network message; anything else gets the open-failed message.
 */
package com.altevel.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.altevel.bean.UserDetailResopnse;
import com.altevel.net.JsonCallback;
import com.google.gson.Gson;

class EnableSwitchCallback extends JsonCallback<String> {
	
	final SettingFragment fragment;
	EnableSwitchCallback(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(okhttp3.Call call, Exception paramException) {
		this.fragment.mainActivity.hideLoading();
		// getMessage may be null, so the text is only searched when it is present.
		String exceptionContent = paramException.getMessage();
		if ((exceptionContent != null)
				&& (exceptionContent.contains("No address associated with hostname"))) {
			this.fragment.mainActivity.showToast(this.fragment.mainActivity ,"请检查网络", this.fragment);
		} else {
			this.fragment.mainActivity.showToast(this.fragment.mainActivity, "开启失败",this.fragment);
		}
	}

	@Override
	public void onSuccess(String data) {
		this.fragment.mainActivity.hideLoading();
		// A body that lacks the word status counts as a failure without being parsed.
		if (data.contains("status")) {
			// The UserDetailResopnse type is reused here only for its status field.
			UserDetailResopnse userDetailResopnse = new Gson().fromJson(
					data, UserDetailResopnse.class);
			if ((userDetailResopnse != null)
					&& (!TextUtils.isEmpty(userDetailResopnse.status))) {
				// "-2" ends the session. "0" stores the flag, checks the toggle, shows boundSettingLayout
				// and disables electronicWallLayout; any other status reports failure.
				if (userDetailResopnse.status.equals("-2")) {
					this.fragment.mainActivity.showOtherDeviceLoginDialog();
				}else {
					if (userDetailResopnse.status.equals("0")) {
						this.fragment.userManager.setFenceOpen(true);
						this.fragment.fenceToggle.updateChecked(true);
						this.fragment.boundSettingLayout.setVisibility(View.VISIBLE);
						this.fragment.electronicWallLayout.setEnabled(false);
						this.fragment.mainActivity.showToast(this.fragment.mainActivity, "开启成功",this.fragment);
					} else {
						this.fragment.mainActivity.showToast(this.fragment.mainActivity, "开启失败",this.fragment);
					}
				}
				
			} else {
				this.fragment.mainActivity.showToast(this.fragment.mainActivity, "开启失败",this.fragment);
			}
			
		} else {
			this.fragment.mainActivity.showToast(this.fragment.mainActivity, "开启失败",this.fragment);
		}
	}
}
