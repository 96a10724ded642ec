/*
 * Asks the fragment for the opposite of the toggle's current state. The switch callbacks change
 * the toggle only when the reply status is "0".
 */
package com.altevel.ui.fragment;

import android.view.View;

class SettingSwitchClickListener implements View.OnClickListener {
	final SettingFragment fragment;
	SettingSwitchClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View paramView) {
		if (this.fragment.fenceToggle.getchecked()) {
			this.fragment.closeFence();
		} else {
			this.fragment.openFence();
		}
	}
}
