/*
 * Receives GlnkPlayer native events on a looper thread and discards them: known media codes return
 * silently, MEDIA_NOP breaks out with no action, and any other code is logged as an error. Events
 * that arrive once the player's native context is 0 are logged as a warning and dropped.
 */
package glnk.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class GlnkPlayerEventHandler extends Handler{
	/**
	 * GlnkPlayer passes itself for both player and mMediaPlayer; only mMediaPlayer is read.
	 */
	final GlnkPlayer player;
	private GlnkPlayer mMediaPlayer;
    public GlnkPlayerEventHandler(GlnkPlayer player, GlnkPlayer mp, Looper looper) {
        super(looper);
        this.player = player;
        this.mMediaPlayer = mp;
    }
    
    @Override
    public void handleMessage(Message msg) {
        
        if (this.mMediaPlayer.mNativeContext == 0) {
            Log.w("GlnkPlayer-Java", "mediaplayer went away with unhandled events");
            return;
        }
        switch(msg.what) {
        case 1: // MEDIA_PREPARED
            return;

        case 2: // MEDIA_PLAYBACK_COMPLETE
            return;

        case 3: // MEDIA_BUFFERING_UPDATE
            return;

        case 4: // MEDIA_SEEK_COMPLETE
            return;

        case 5: // MEDIA_SET_VIDEO_SIZE
            return;

        case 100: // MEDIA_ERROR
            return;

        case 200: // MEDIA_INFO
            return;

        case 0: // MEDIA_NOP, interface test message - ignore
            break;

        default:
            Log.e("GlnkPlayer-Java", "Unknown message type " + msg.what);
            return;
        }
    }
}
