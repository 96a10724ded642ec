/*
 * Receives the elder list for the SOS screen and hides the loading indicator. It then shows the
 * list, ends the session, or reports that nothing could be loaded.
 */
package com.altevel.ui.fragment;

import android.widget.Toast;

import com.altevel.bean.OldManResponse;
import com.altevel.net.JsonCallback;

class ElderListCallback extends JsonCallback<OldManResponse> {
	final SOSFragment fragment;
	ElderListCallback(SOSFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(okhttp3.Call call, Exception e) {
		this.fragment.mainActivity.hideLoading();	
		String exceptionContent = e.getMessage();
		if ((exceptionContent != null)
				&& (exceptionContent.contains("No address associated with hostname"))) {
			this.fragment.mainActivity.showToast(this.fragment.mainActivity, "请检查网络", this.fragment);
		} else {
			this.fragment.mainActivity.showToast(this.fragment.mainActivity, "加载老人信息失败", this.fragment);
		}
	}

	@Override
	public void onSuccess(OldManResponse response) {		
		this.fragment.mainActivity.hideLoading();
		// Status "-2" is checked before the data, so a logged-out reply never replaces the list.
		if (response != null && response.status.equals("-2")) {
			this.fragment.mainActivity.showOtherDeviceLoginDialog();
		}else  if ((response != null) && (response.data != null)
				&& (response.data.size() > 0)) {
			// A new ElderAdapter is built on every successful load. It reads oldItems directly, so
			// the list has to be assigned before the adapter is set.
			this.fragment.oldItems = response.data;
			this.fragment.oldItemAdapter = new ElderAdapter(this.fragment);
			this.fragment.recyclerView.setAdapter(this.fragment.oldItemAdapter);
			
			// A non-negative lastIndex on the activity reopens that elder once the list is back.
			if (this.fragment.mainActivity.lastIndex >= 0) {
				this.fragment.selectOldMan(this.fragment.mainActivity.lastIndex);
			}
			
		} else {
			// A null or empty data list leaves the current list as it is and only shows the
			// no-elder toast.
			Toast.makeText(this.fragment.mainActivity, "暂无老人信息", Toast.LENGTH_SHORT).show();
		}
	}
}
