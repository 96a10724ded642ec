/*
 * Calls slideOutProgress on the SOS fragment on every click, with no checks of its own.
 */
package com.altevel.ui.fragment;

import android.view.View;

class SosButtonClickListener implements View.OnClickListener {
	final SOSFragment fragment;
	SosButtonClickListener(SOSFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View paramView) {
		this.fragment.slideOutProgress();
	}
}
