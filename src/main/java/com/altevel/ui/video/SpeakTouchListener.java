/*
 * Push-to-talk for the video player: pressing the speak button swaps its icon, stops audio
 * tracking, starts talking, mutes the speaker and unmutes the microphone, and releasing reverses
 * each step. Other touch actions return false.
 */
package com.altevel.ui.video;

import android.view.MotionEvent;
import android.view.View;

import com.altevel.R;

import glnk.media.GlnkDataSource;

class SpeakTouchListener
  implements View.OnTouchListener
{
  SpeakTouchListener(VideoActivity activity)
  {
	 this.activity = activity;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    // dataSource is null only when there is no player, and each use below sits behind the same
    // player check.
    GlnkDataSource dataSource = activity.player != null ? (GlnkDataSource)activity.player.getDataSource() : null;
    switch (event.getActionMasked())
    {
    default:
      return false;
    case MotionEvent.ACTION_DOWN:
      activity.speakButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.microphone_pressed));
      if (activity.player != null)
      {
        dataSource.stopTracking();
        dataSource.startTalking();
        activity.player.setSpeakerMute(true);
        activity.player.setMicrophoneMute(false);
      }
      return true;
    // Only ACTION_UP reaches the release code below; every action other than ACTION_DOWN and
    // ACTION_UP returns false from the default branch.
    case MotionEvent.ACTION_UP:
    }
    activity.speakButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.microphone));
    if (activity.player != null)
    {
      dataSource.stopTalking();
      dataSource.startTracking();
      activity.player.setSpeakerMute(false);
      activity.player.setMicrophoneMute(true);
    }
    return true;
  }
  
 final VideoActivity activity;
  
}
