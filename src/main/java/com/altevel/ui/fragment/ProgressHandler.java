package com.altevel.ui.fragment;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final SOSFragment fragment;
	ProgressHandler(SOSFragment paramSOSFragment) {
		this.fragment = paramSOSFragment;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		default:
			return;
		// Message 0 is the countdown tick: countdownValue grows by one and the ring mirrors it. Other
		// codes are ignored.
		case 0:
			SOSFragment localSOSFragment = this.fragment;
			
			localSOSFragment.countdownValue = (1 + localSOSFragment.countdownValue);
			this.fragment.circleProgress.setProgress(this.fragment.countdownValue);
		}
	}
}
