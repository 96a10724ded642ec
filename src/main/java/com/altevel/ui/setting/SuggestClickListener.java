/*
 * Forwards a click on the view it is attached to SuggestActivity.submit, which does all the work.
 */
package com.altevel.ui.setting;

import android.view.View;

class SuggestClickListener implements View.OnClickListener {
    final SuggestActivity activity;

    SuggestClickListener(SuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
