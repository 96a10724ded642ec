/*
 * Fills the settings screen with the user's name and head picture from the user detail reply. The
 * reply is parsed twice: first into UserDetailResopnse to read the status, then, for status "0",
 * into UserDetailItemResopnse for the data. "-2" opens the other-device login dialog. An empty
 * status, or any other status, does nothing beyond hiding the loading indicator.
 */
package com.altevel.ui.fragment;

import android.text.TextUtils;

import com.altevel.bean.UserDetailItemResopnse;
import com.altevel.bean.UserDetailResopnse;
import com.altevel.net.JsonCallback;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

class UserDetailCallback extends JsonCallback<String> {
	
	final SettingFragment fragment;
	
	UserDetailCallback(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(okhttp3.Call call, Exception paramException) {
		this.fragment.mainActivity.hideLoading();
		String exceptionContent = paramException.getMessage();
		if ((exceptionContent != null)
				&& (exceptionContent.contains("No address associated with hostname"))) {
			this.fragment.mainActivity.showToast(this.fragment.mainActivity, "请检查网络",this.fragment);
		} else {
			this.fragment.mainActivity.showToast(this.fragment.mainActivity, "获取个人信息失败",this.fragment);
		}
	}

	@Override
	public void onSuccess(String response) {
		this.fragment.mainActivity.hideLoading();
		Gson gson = new Gson();
		
		UserDetailResopnse userDetailResopnse = gson.fromJson(
				response, UserDetailResopnse.class);
		if ((userDetailResopnse != null)
				&& (!TextUtils.isEmpty(userDetailResopnse.status))) {
			if (userDetailResopnse.status.equals("-2")) {
				this.fragment.mainActivity.showOtherDeviceLoginDialog();
			} else if (userDetailResopnse.status.equals("0")) {
				this.fragment.userDetail = gson.fromJson(
						response, UserDetailItemResopnse.class);
				// userDetail stays on the fragment even when its data turns out to be null.
				if ((this.fragment.userDetail != null)
						&& (this.fragment.userDetail.data != null)) {
					// An empty uname counts as no data, so the picture is not loaded and headUrl
					// keeps its old value.
					if (!TextUtils.isEmpty(this.fragment.userDetail.data.uname)) {
						this.fragment.nameView.setText(this.fragment.userDetail.data.uname);
						
						// headUrl keeps the image path as returned, and only the copy loaded into
						// the view gets the server prefix.
						this.fragment.headUrl = this.fragment.userDetail.data.imgurl;
						String headerImgurl = "http://admin.carehub.example/"+ this.fragment.userDetail.data.imgurl;
						
						Picasso.with(this.fragment.mainActivity).load(headerImgurl)
								.resize(this.fragment.pictureWidth, this.fragment.pictureHeight)
								.into(this.fragment.pictureView);
					} else {
						this.fragment.mainActivity.showToast(this.fragment.mainActivity, "暂无数据", this.fragment);
					}
				} else {
					this.fragment.mainActivity.showToast(this.fragment.mainActivity, "暂无数据", this.fragment);
				}
			}
		}
	}
}
