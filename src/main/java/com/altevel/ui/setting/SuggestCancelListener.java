/*
 * Clears SuggestActivity's submitting flag when the dialog this listener is attached to is
 * cancelled, so the flag no longer reports a submission in progress.
 */
package com.altevel.ui.setting;

import android.content.DialogInterface;

class SuggestCancelListener implements DialogInterface.OnCancelListener {
    final SuggestActivity activity;

    SuggestCancelListener(SuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.submitting = false;
    }
}
