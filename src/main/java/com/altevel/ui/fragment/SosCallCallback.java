/*
 * Reports the outcome of an SOS call request back to the SOS fragment. Status "0" hands over to
 * slideInProgress and "-2" to the other-device login dialog. Other statuses, or a null reply, give
 * a call-failed toast.
 */
package com.altevel.ui.fragment;

import android.widget.Toast;

import com.altevel.bean.SosResponeItem;
import com.altevel.net.JsonCallback;

/**
 * Result of the SOS call. The user image is clickable again on every outcome, but messages appear
 * only while alarming is set.
 */
class SosCallCallback extends JsonCallback<SosResponeItem> {
	final SOSFragment fragment;
	
	SosCallCallback(SOSFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(okhttp3.Call call, Exception e) {
		this.fragment.timerButton.setClickable(true);
		if (this.fragment.alarming) {
			String message = e.getMessage();
			if ((message != null)
					&& (message.contains("No address associated with hostname"))) {
				// The network message returns early so that the generic call-failed toast does not
				// also appear.
				this.fragment.mainActivity.showToast(this.fragment.mainActivity, "呼叫失败 请检查网络", this.fragment);
				return;
			}
		
			this.fragment.mainActivity.showToast(this.fragment.mainActivity, "呼叫失败", this.fragment);
		}
	}

	@Override
	public void onSuccess(SosResponeItem response) {
		this.fragment.timerButton.setClickable(true);
		if (this.fragment.alarming) {
			if (response != null) {
				// A reply without a status ends silently, with no toast.
				if (null == response.getStatus())
					return;
				if (response.getStatus().equals("0")) {
					this.fragment.slideInProgress();
					return;
				}
				if (response.getStatus().equals("-2")) {
					this.fragment.mainActivity.showOtherDeviceLoginDialog();
					return;
				}
				Toast.makeText(this.fragment.mainActivity, "呼叫失败", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this.fragment.mainActivity, "呼叫失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
