/*
 * Clears ChangePzwActivity's submitting flag when the dialog this listener is attached to is
 * cancelled, so the flag no longer reports a submission in progress.
 */
package com.altevel.ui.setting;

import android.content.DialogInterface;

class ChangePzwCancelListener implements DialogInterface.OnCancelListener {
    final ChangePzwActivity activity;

    ChangePzwCancelListener(ChangePzwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.submitting = false;
    }
}
