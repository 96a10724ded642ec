/*
 * Acts only when the animation ends; start and repeat do nothing. The fragment's alarming flag,
 * read at that moment, decides whether anything follows.
 */
package com.altevel.ui.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the chosen elder's avatar has faded in, the ring and the seconds text appear and the
 * countdown starts. resetState clears alarming before it cancels the fade, so a cancelled fade
 * starts nothing.
 */
class FadeAnimationListener implements Animation.AnimationListener {
    final SOSFragment fragment;

    FadeAnimationListener(SOSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.fragment.alarming) {
            // The ring becomes visible before the text animation and the countdown begin.
            this.fragment.circleProgress.setVisibility(View.VISIBLE);
            this.fragment.showTimeAnimation();
            this.fragment.startCountdown();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
