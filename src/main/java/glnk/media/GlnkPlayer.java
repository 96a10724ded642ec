package glnk.media;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * this class is the core class of glnk player, the video and audio data sources
 * , and video rendering will be seted in this class.
 * 
 */
public class GlnkPlayer {
    /*
     * Played type
     */
	public static final int PLAYER_TYPE_REAL = 0;//real camera
	public static final int PLAYER_TYPE_PLAY_BACK = 1;//playback camera
	
	private static final String TAG = "GlnkPlayer-Java";
    
    /**
     * Package-private; GlnkPlayerEventHandler drops every event while it is zero.
     */
    long mNativeContext; // accessed by native methods

    /**
     * These codes match the case labels in GlnkPlayerEventHandler.
     */
    private static final int MEDIA_NOP = 0; // interface test message
    private static final int MEDIA_PREPARED = 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_BUFFERING_UPDATE = 3;
    private static final int MEDIA_SEEK_COMPLETE = 4;
    private static final int MEDIA_SET_VIDEO_SIZE = 5;
    private static final int MEDIA_ERROR = 100;
    private static final int MEDIA_INFO = 200;

    private VideoRenderer mRenderer = null;
    private BaseDataSource mSource = null;
    
    private GlnkPlayerEventHandler mEventHandler;

    /**
     * Native code gets only a WeakReference, so once the player is collected postEventFromNative
     * drops its events.
     */
    public GlnkPlayer() {
    	this.mRenderer = null;
    	this.mSource = null;
    	this.mEventHandler = null;
    	// native events are delivered on the caller's looper, or the main looper if there is none
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new GlnkPlayerEventHandler(this, this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
        	mEventHandler = new GlnkPlayerEventHandler(this, this, looper);
        } else {
        	mEventHandler = null;
        }
        this.native_setup(new WeakReference<GlnkPlayer>(this));
    }

    /**
     * Sets the Renderer to be used for output
     * @param r the Renderer
     */
    public void setDisplay(VideoRenderer r) {
    	// Only the first renderer is taken, and later calls are ignored. lockRenderer must return
    	// exactly 1, else this throws. The base VideoRenderer returns -1.
    	if(this.mRenderer == null){
	    	if(r.lockRenderer() == 1){
		    	this.mRenderer = r;
		        mRenderer.setPlayerRenderer(mNativeContext);
	    	}
	    	else{
	    		throw new RuntimeException("Use a using Renderer.");
	    	}
    	}
    }

    public VideoRenderer getDisplay(){
    	return this.mRenderer;
    }
    
    /**
     * Sets the DataSource object as the content source for this
     * player to play. A previously set source is released.
     * 
     * @param s the content Data Source to set.
     */
    public void setDataSource(BaseDataSource s){
    	// Any earlier source is released first, even when s is that same object. A null s throws
    	// NullPointerException after the old source is already gone.
    	if(mSource != null){
    		mSource.release();
    		mSource = null;
    	}
    	mSource = s;
    	mSource.setPlayerDataSource(this.mNativeContext);    
    }

    public BaseDataSource getDataSource(){
    	return mSource;
    }
        
    /**
	 * Prepares the player for playback.
	 */
    public native void prepare();
    
    /** 
     * Starts playback.
     */
	public void start() {
		// The renderer is started before native playback begins.
		if(mRenderer != null)
			mRenderer.start();
		_start();
	}
    
    /**
     * Stops playing the player. 
     * 
     */
    public void stop() {
    	// Order: native stop, then source, then renderer. The renderer is unlocked but stays set
    	// here, so a later setDisplay call is still ignored.
    	this._stop();
    	if(mSource != null){
    		mSource.stop();
    	}
    	if(mRenderer != null){
	    	mRenderer.stop();
	    	mRenderer.unlockRenderer();
    	}
    }

    public Bitmap getFrame(){
    	if (mRenderer != null)
    		return mRenderer.getFrame();
    	else
    		return null;
    }
    
    /**
     * Return real width.
     * @return the real width of video playing, or zero without a renderer.
     */
    public int getVideoWidth() {
        return (mRenderer != null) ? mRenderer.getVideoWidth() : 0;
    }
    
    /**
     * Return real height.
     * @return the real height of video playing, or zero without a renderer.
     */
    public int getVideoHeight() {
        return (mRenderer != null) ? mRenderer.getVideoHeight() : 0;
    }
    
    public void seekTo(int pos) {
    	if(mSource != null)
    		mSource.seekTo(pos);
    }
    
    public int getCurrentPosition() {
        return native_getCurrentPosition();
    }
    
    /**
     * -1 means no source is set.
     */
    public int getDuration(){
    	return mSource != null ? mSource.getDuration() : -1;
    }
    
    public boolean isSpeakerMute(){
    	return mSource != null ? mSource.isSpeakerMute() : false;
    }
    
    public int setSpeakerMute(boolean b){
    	return mSource != null ? mSource.setSpeakerMute(b) : -1;
    }
    
    public boolean isMicrophoneMute(){
    	return mSource != null ? mSource.isMicrophoneMute() : false;
    }
    
    public int setMicrophoneMute(boolean b){
    	return mSource != null ? mSource.setMicrophoneMute(b): -1;
    }
    
    /**
     * Refused with -1 when there is no source or its streaming type is 0 or 1. GlnkVodDataSource
     * reports -1, so it always passes.
     */
    public int pause(){
    	if(mSource != null && (mSource.getStreamingType() != 0 &&
    			mSource.getStreamingType() != 1))
    		return native_pause();
    	else
    		return -1;
    }
    
    public int resume(){
    	if(mSource != null && (mSource.getStreamingType() != 0 &&
    			mSource.getStreamingType() != 1))
    		return native_resume();
    	else
    		return -1;
    }
    
    /**
     * The speed type is fixed at 1.
     */
    public int speed(int value){
    	return mSource == null ? -1 : mSource.speed(1, value);
    }
       
    /** 
     * Releases resources associated with this GlnkPlayer object,
     * including its data source and renderer.
     */
	public void release(){
		// Native release comes first. Source and renderer are nulled, so a repeat call skips them.
		this._release();
		if(mSource != null){
			mSource.release();
			mSource = null;
		}
		if(mRenderer != null){
			mRenderer.release();
			mRenderer = null;
		}
	}
	
	/**
	 * Runs release at collection if the caller never did.
	 */
	@Override
	protected void finalize(){
		this.release();
	}
	   

	// JNI placeholders
    private final native void native_setup(Object mediaplayer_this);
    private final native void native_finalize();
    public native boolean isPlaying();
    private final native int native_pause();
    private final native int native_resume();
    private final native int native_getCurrentPosition();
    private final native void native_seekTo(int msec);
    private final native int native_getDuration();  
    private final native void native_setPlayerType(int type);        
    private native void _start();
    private native void _stop();
    private native void _reset();
    private native void _release();
    
    /**
     * 
     * @param type
     * @see GlnkPlayer#PLAYER_TYPE_REAL
     * @see GlnkPlayer#PLAYER_TYPE_PLAY_BACK
     */
    public void setPlayerType(int type){
    	native_setPlayerType(type);
    }
    
    @SuppressWarnings("rawtypes")
	private static void postEventFromNative(Object mediaplayer_ref,
            int what, int arg1, int arg2, Object obj)
    {
        // get() returns null once the player has been collected.
        GlnkPlayer mp = (GlnkPlayer)((WeakReference)mediaplayer_ref).get();
        if (mp == null) {
            return;
        }

        if (mp.mEventHandler != null) {
            Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            mp.mEventHandler.sendMessage(m);
        }
    }
}
