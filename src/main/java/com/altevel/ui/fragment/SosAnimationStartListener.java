/*
 * Resets the SOS fragment's state as soon as an animation starts, not when it ends. End and repeat
 * events do nothing.
 */
package com.altevel.ui.fragment;

import android.view.animation.Animation;

class SosAnimationStartListener implements Animation.AnimationListener {
   final SOSFragment fragment;

   SosAnimationStartListener(SOSFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onAnimationEnd(Animation paramAnimation) {
   }

   @Override
   public void onAnimationRepeat(Animation paramAnimation) {
   }

   @Override
   public void onAnimationStart(Animation paramAnimation) {
      this.fragment.resetState();
   }
}
