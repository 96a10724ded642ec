/*
 * Runs on the UI thread for each timer tick. Once the activity reports it is finished, it cancels
 * both the task and the timer; otherwise it reloads the detail.
 */
package com.altevel.ui.sos;

import com.altevel.util.Logger;

class ProgressPollRunnable implements Runnable {
    final SosProgressTimerTask timerTask;

    ProgressPollRunnable(SosProgressTimerTask sosProgressTimerTask) {
        this.timerTask = sosProgressTimerTask;
    }

    public void run() {
        Logger.log("zhen");
        if (this.timerTask.activity.finished) {
            this.timerTask.activity.timerTask.cancel();
            this.timerTask.activity.timer.cancel();
            return;
        }
        this.timerTask.activity.loadDetail();
    }
}
