package com.altevel.ui.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.altevel.R;

class ResetAnimationListener implements Animation.AnimationListener {
   final SOSFragment fragment;

   ResetAnimationListener(SOSFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onAnimationEnd(Animation paramAnimation) {
      if(this.fragment.greenAnimated) {
          // lastIndex -1 keeps ElderListCallback from reopening an elder after the next load.
          this.fragment.mainActivity.lastIndex = -1;
          this.fragment.mainActivity.currentPage = 1;
          this.fragment.animateGreenLayout(this.fragment.greenLayout, false);
          this.fragment.greenLayout.setVisibility(View.VISIBLE);
          this.fragment.greenLayout.setBackgroundResource(R.drawable.cricle_header_shape);
      }
   }

   @Override
   public void onAnimationRepeat(Animation paramAnimation) {
   }

   @Override
   public void onAnimationStart(Animation paramAnimation) {
      // currentPage is 3 while this animation runs and becomes 1 when it ends with greenAnimated still
      // set.
      this.fragment.mainActivity.currentPage = 3;
   }
}
