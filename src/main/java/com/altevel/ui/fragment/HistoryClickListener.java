/*
 * Opens the SOS history screen on click, starting it from the SOS fragment with the main activity
 * as the intent's context.
 */
package com.altevel.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.altevel.ui.sos.SOSHistoryActivity;

class HistoryClickListener implements View.OnClickListener {
	final SOSFragment fragment;
	HistoryClickListener(SOSFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View paramView) {
		
		Intent i = new Intent(this.fragment.mainActivity, SOSHistoryActivity.class);
		this.fragment.startActivity(i);
		
	}
}
