package com.altevel.ui.fragment;

import android.view.View;

class CountdownRunnable implements Runnable {
   final SOSFragment fragment;

   CountdownRunnable(SOSFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      // Rescheduling stops once countdownValue passes 100 or cancel clears countdownRunning.
      if (this.fragment.countdownValue <= 100 && this.fragment.countdownRunning) {
         // every 20 ticks the remaining seconds drop by one; at zero the call starts
         if (this.fragment.countdownValue % 20 == 0) {
            // ProgressHandler adds one to countdownValue per 50 ms tick, so countdownValue 40 gives 5 - 40 /
            // 20 = 3 seconds left.
            int secondsLeft = 5 - this.fragment.countdownValue / 20;
            if (secondsLeft == 0) {
               this.fragment.rollImage.clearAnimation();
               this.fragment.rollImage.setVisibility(View.GONE);
               this.fragment.circleProgress.setVisibility(View.INVISIBLE);
               this.fragment.greenLayout.setVisibility(View.INVISIBLE);
               this.fragment.timeView.setVisibility(View.INVISIBLE);
               this.fragment.resetState();
               this.fragment.sendAlarm();
            } else {
               
               this.fragment.timerButton.setClickable(false);
               this.fragment.timeView.setText(String.valueOf(secondsLeft) + "秒后开始呼叫");
            }
         }

         // The message bumps countdownValue and the ring before the next run 50 ms later.
         this.fragment.handler.sendEmptyMessage(0);
         this.fragment.handler.postDelayed(this, 50);
      }

     
   }
}
