/*
 * Handles the reply to an update request that involves the head picture. Failures give a toast,
 * and on success the picture view is reloaded from the local headFile.
 */
package com.altevel.ui.fragment;

import com.altevel.bean.CommonResponse;
import com.altevel.net.JsonCallback;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.picasso.Picasso;

class UpdateSettingCallback extends JsonCallback<String> {
	final SettingFragment fragment;
	UpdateSettingCallback(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(okhttp3.Call call, Exception paramException) {
		String exceptionContent = paramException.getMessage();
		// A resolver error returns early so that only the check-network toast appears.
		if ((exceptionContent != null)
				&& (exceptionContent.contains("No address associated with hostname"))) {
			this.fragment.mainActivity.showToast(this.fragment.mainActivity, "请检查网络",this.fragment);
			return;
		}
		this.fragment.mainActivity.showToast(this.fragment.mainActivity, "设置失败",this.fragment);
	}

	@Override
	public void onSuccess(String data) {
		super.onSuccess(data);
		// "-2" ends the session, "-1" reports failure, "0" reports success; any other status, and an
		// empty or unparsable reply, shows nothing.
		CommonResponse reply = null;
		// A JsonParseException leaves reply null, and a null reply matches none of the status
		// checks below.
		try {
			reply = new Gson().fromJson(data, CommonResponse.class);
		} catch (JsonParseException e) {
			// left without a status
		}
		String status = reply == null ? null : reply.status;
		if (status != null && status.equals("-2")) {
			this.fragment.mainActivity.showOtherDeviceLoginDialog();
			return;
		}
		
		if ("-1".equals(status)) {
			this.fragment.mainActivity.showToast(this.fragment.mainActivity, "设置失败",this.fragment);
		}
		if ("0".equals(status)) {
			this.fragment.mainActivity.showToast(this.fragment.mainActivity, "设置成功",this.fragment);
			// skipMemoryCache makes Picasso read the file again instead of showing a cached copy
			// of the same path. The picture is resized to the fragment's picture width and height.
			Picasso.with(this.fragment.mainActivity).load(this.fragment.headFile).skipMemoryCache()
					.resize(this.fragment.pictureWidth, this.fragment.pictureHeight)
					.into(this.fragment.pictureView);
		}
	}
}
