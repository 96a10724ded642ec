package com.altevel.ui.fragment;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final SOSFragment fragment;
	ProgressHandler(SOSFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;
		// Message 0 is the countdown tick: countdownValue grows by one and the ring mirrors it. Other
		// codes are ignored.
		case 0:
			this.fragment.countdownValue++;
			this.fragment.circleProgress.setProgress(this.fragment.countdownValue);
		}
	}
}
