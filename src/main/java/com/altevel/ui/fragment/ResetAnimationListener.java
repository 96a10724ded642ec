package com.altevel.ui.fragment;

import android.view.animation.Animation;

import com.altevel.R;

class ResetAnimationListener implements Animation.AnimationListener {
   final SOSFragment fragment;

   ResetAnimationListener( SOSFragment paramSOSFragment) {
      this.fragment = paramSOSFragment;
   }

   @Override
   public void onAnimationEnd(Animation paramAnimation) {
      if(this.fragment.animating) {
          // elderIndex -1 keeps ElderListCallback from reopening an elder after the next load.
          this.fragment.mainActivity.elderIndex = -1;
          this.fragment.mainActivity.sosState = 1;
          this.fragment.animateLayout(this.fragment.greenLayout, false);
          this.fragment.greenLayout.setVisibility(0);
          this.fragment.greenLayout.setBackgroundResource(R.drawable.cricle_header_shape);
      }
   }

   @Override
   public void onAnimationRepeat(Animation paramAnimation) {
   }

   @Override
   public void onAnimationStart(Animation paramAnimation) {
      // sosState is 3 while this animation runs and becomes 1 when it ends with animating still
      // set.
      this.fragment.mainActivity.sosState = 3;
   }
}
