package com.altevel.ui.fragment;

import android.view.View;

class CancelSosClickListener implements View.OnClickListener {
   final SOSFragment fragment;

   CancelSosClickListener(SOSFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View paramView) {
      // Acts only while greenAnimated; clearing countdownRunning makes CountdownRunnable stop reposting itself.
      if(this.fragment.greenAnimated) {
         this.fragment.countdownRunning = false;
         this.fragment.timeView.clearAnimation();
         this.fragment.resetState();
      }

   }
}
