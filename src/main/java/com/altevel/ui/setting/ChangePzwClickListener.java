/*
 * Forwards a click on the view it is attached to ChangePzwActivity.submit, which does all the
 * work.
 */
package com.altevel.ui.setting;

import android.view.View;

class ChangePzwClickListener implements View.OnClickListener {
    final ChangePzwActivity activity;

    ChangePzwClickListener(ChangePzwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
