/*
 * Runnable that VideoHandler posts three seconds after the player starts; it just calls
 * updateAudioMute on the activity.
 */
package com.altevel.ui.video;

class DelayedMuteTask
  implements Runnable
{
  DelayedMuteTask(VideoHandler handler)
  {
	  this.handler = handler;
  }
  
  @Override
  public void run()
  {
    handler.activity.updateAudioMute();
  }
  
 final VideoHandler handler;
  
}
