/*
 * The constructor ignores its fragment argument and no callback is overridden, so the adapter's
 * empty defaults run.
 */
package com.altevel.ui.fragment;

import android.animation.AnimatorListenerAdapter;

/**
 * Listener of the green button's move. Nothing in the SOS screen waits for that move to end: the
 * countdown follows the avatar's fade (FadeAnimationListener).
 */
class GreenAnimatorListener extends AnimatorListenerAdapter {
    GreenAnimatorListener(SOSFragment fragment) {
    }
}
