/*
 * Decides where the splash screen goes. A stored non-guest token opens the main screen, while a
 * guest token or no token opens login. The splash is finished in every case.
 */
package com.altevel.ui.start;

import android.content.Intent;
import android.text.TextUtils;

class LaunchNavigator implements Runnable {
    final LaunchActivity activity;

    LaunchNavigator(LaunchActivity launchActivity) {
        this.activity = launchActivity;
    }

    public void run() {
        // Skips navigation if the splash was closed during the one-second delay.
        if (this.activity.isFinishing())
            return;
        if (!TextUtils.isEmpty(this.activity.accountStore.getToken())) {
            if (!this.activity.accountStore.isGuest()) {
                this.activity.navigateToMain();
                return;
            }
            Intent intent = new Intent(this.activity, LoginActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
            return;
        }
        Intent intent = new Intent(this.activity, LoginActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
