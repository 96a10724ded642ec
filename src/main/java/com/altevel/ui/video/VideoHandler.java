package com.altevel.ui.video;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import glnk.media.GlnkDataSource;

/**
 * Runs VideoActivity's start-up and talk-status steps on the main looper, keyed on msg.what: 1
 * shows the progress bar and sizes the layout, 2 starts the player, 10 and 14 enable or disable
 * talking. Unlisted codes return without action.
 */
class VideoHandler extends Handler {
    final VideoActivity activity;

    VideoHandler(VideoActivity activity) {
      this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
      default:
        return;
      case 1:
    	  activity.progressBar.setVisibility(View.VISIBLE);
    	  activity.updateLayoutSize();
        return;
      case 2:
    	  // On success the bar is hidden and DelayedMuteTask is posted for 3 seconds later; on
    	  // false the bar stays visible.
    	  boolean result = activity.startPlayer();
        if (result)
        {
        	activity.progressBar.setVisibility(View.GONE);
        	activity.handler.postDelayed(new DelayedMuteTask(this), 3000L);
        }
        return;
      case 10:
    	  activity.speakButton.setEnabled(true);
        // Cancels the 8-second failure message queued by updateAudioMute.
        removeMessages(14);
        return;
      case 14:
    	  // Reached when talking did not start in time: the button is disabled and talking stops
    	  // if a player exists.
    	  activity.speakButton.setEnabled(false);
        if (activity.player != null)
        {
          GlnkDataSource dataSource = (GlnkDataSource)activity.player.getDataSource();
          dataSource.stopTalking();
        }
        Toast.makeText(activity.getBaseContext(), "开起语音失败", Toast.LENGTH_SHORT).show();
      }
    }
  }
