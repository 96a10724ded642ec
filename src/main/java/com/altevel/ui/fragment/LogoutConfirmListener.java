/*
 * Confirms logout. The dialog closes, the locally saved head picture file is deleted if it exists,
 * and the login screen starts while the main activity finishes so that back does not return to it.
 */
package com.altevel.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.altevel.ui.start.LoginActivity;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final SettingFragment fragment;
	
	LogoutConfirmListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		if (this.fragment.headFile != null) {
			if (this.fragment.headFile.exists()) {
				this.fragment.headFile.delete();
			}
		}
		
		Intent intent = new Intent(this.fragment.mainActivity,
				LoginActivity.class);
		this.fragment.startActivity(intent);
		this.fragment.mainActivity.finish();
	}
}
