/*
 * Timer callback that moves from the Timer's background thread to the activity's UI thread, where
 * the poll logic runs.
 */
package com.altevel.ui.sos;

import java.util.TimerTask;

class SosProgressTimerTask extends TimerTask {
    final SosProgressActivity activity;

    SosProgressTimerTask(SosProgressActivity sosProgressActivity) {
        this.activity = sosProgressActivity;
    }

    public void run() {
        this.activity.runOnUiThread(new ProgressPollRunnable(this));
    }
}
