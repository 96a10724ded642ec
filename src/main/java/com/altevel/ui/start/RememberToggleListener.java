/*
 * Click handler for the row around the remember-password checkbox that flips the checkbox. The
 * password login callback reads the checkbox state to decide whether to store the password.
 */
package com.altevel.ui.start;

import android.view.View;

class RememberToggleListener implements View.OnClickListener {
    final LoginActivity activity;

    RememberToggleListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public void onClick(View view) {
        if (this.activity.rememberCheckBox.isChecked()) {
            this.activity.rememberCheckBox.setChecked(false);
        } else {
            this.activity.rememberCheckBox.setChecked(true);
        }
    }
}
