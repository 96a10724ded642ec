/*
 * Wraps a DataChannel on a GlnkClient and a native context as a video-on-demand source for
 * GlnkPlayer, built in the same order as GlnkDataSource: channel, then provider context, then
 * native_setup. It keeps no stream type, and getStreamingType returns -1, which lets
 * GlnkPlayer.pause and resume reach native code. Audio, recording, talking and remote-file calls
 * forward to native methods, and native events are queued through postEventFromNative to
 * GlnkVodDataSourceEventHandler on a looper thread.
 */
package glnk.media;

import android.os.Looper;
import android.os.Message;

import glnk.client.DataChannel;
import glnk.client.GlnkChannel;
import glnk.client.GlnkClient;

import java.util.HashMap;

/**
 * this class is the VOD data source of glnk player.
 * 
 */
public final class GlnkVodDataSource extends BaseDataSource{

    /**
     * Type codes for startRecordVideo, forwarded to native_startRecording as its second argument.
     */
    public static final int REC_MP4 = 2;//record to MP4 file
    public static final int REC_H264 = 1;//record to H264 file

	private static final String TAG = "GlnkVodDataSource-Java";
  
    private static final int AUDIO_NORMAL = 0;
    private static final int AUDIO_MUTED = 1;
    
    /**
     * PLAYOUT and RECORD pick speaker or microphone for the audio-mode calls; TRACK and TALK pick
     * the slot for recording, talking and tracking, reusing the values 1 and 2.
     */
    private static final int AUDIO_PLAYOUT = 1;
    private static final int AUDIO_RECORD = 2;
    private static final int AUDIO_TRACK = 1;
    private static final int AUDIO_TALK = 2;
    
    @SuppressWarnings("unused")
    private long mNativeContext; // accessed by native methods
    /**
     * Cleared by release, which uses it to run only once.
     */
    private DataChannel channel = null;
    private GlnkChannel gchannel = null;
   
    private GlnkVodDataSourceEventHandler mEventHandler = null;
    GlnkDataSourceListener channelListener;

    public GlnkVodDataSource(GlnkClient client){
    	super();
    	this.mNativeContext = 0;
    	this.channel = null;
    	this.gchannel = null;
    	
    	this.mEventHandler = null;
    	
    	// native events are delivered on the caller's looper, or the main looper if there is none
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new GlnkVodDataSourceEventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new GlnkVodDataSourceEventHandler(this, looper);
        } else {
            mEventHandler = null;
        }
        int servTyp = 0x949ca;

        channel = new DataChannel(client, servTyp);
        // The channel must exist before the provider converts it to the context that native_setup
        // takes.
        GlnkVodDataSourceChannelProvider provider = new GlnkVodDataSourceChannelProvider(this);
        long ctx = provider.provideCtx(channel);
        native_setup(ctx);
    }

    /**
     * The only setMetaData form here; streamType is not stored, and strings go through the
     * platform default charset, so a null gid, username or passwd throws NullPointerException.
     */
    public int setMetaData(String gid, String username, String passwd, int camera_id, int streamId, int streamType){
		return channel.setMetaData(gid.getBytes(), username.getBytes(), passwd.getBytes(), camera_id, streamId, streamType);
    }
    
    int setPlayerDataSource(long arg) {
		return native_setPlayerDataSource(arg);
	}
	
	/**
	 * Fixed at -1, which is neither 0 nor 1, so GlnkPlayer.pause and resume always forward to
	 * native code for this source.
	 */
	int getStreamingType(){
		return -1;
	}
	
	/** 
     * start play.
     * 
     * @return: 0 always
     */
	public int start() {
		return 0;//always return OK
	}
	
	public void stop() {
    	return;//do nothing currently
    }

	boolean isSpeakerMute() {
		// Only AUDIO_MUTED counts as muted; any other native result, error codes included, reads
		// as false.
		int am = native_getAudioMode(AUDIO_PLAYOUT);
		if (am != AUDIO_MUTED) {
			return false;
		}
		return true;
	}

	int setSpeakerMute(boolean b) {
		return native_setAudioMode(AUDIO_PLAYOUT, b ? AUDIO_MUTED : AUDIO_NORMAL);
	}

	boolean isMicrophoneMute() {
		int am = native_getAudioMode(AUDIO_RECORD);
		if (am != AUDIO_MUTED) {
			return false;
		}
		return true;
	}

	int setMicrophoneMute(boolean b) {
		return native_setAudioMode(AUDIO_RECORD, b ? AUDIO_MUTED : AUDIO_NORMAL);
	}

	public int startRecordVideo(int type, String filepath) {
		// The path goes first in the native call, the REC_ type second.
		return native_startRecording(filepath, type);
	}

	public boolean isRecordingVideo() {
		// Status and stop always use the AUDIO_TRACK slot, whatever type recording started with.
		return native_isRecording(AUDIO_TRACK);
	}

	public void stopRecordVideo() {
		 native_stopRecording(AUDIO_TRACK);
	}

	public int startTalking(){
		// Talking uses AUDIO_TALK and tracking uses AUDIO_TRACK on the same native start, query
		// and stop calls.
		return native_startTalking(AUDIO_TALK);
	}
	
	public boolean isTalking() {
		return native_isTalking(AUDIO_TALK);
	}

	public void stopTalking() {
		 native_stopTalking(AUDIO_TALK);
	}
	
	public int startTracking(){
		return native_startTalking(AUDIO_TRACK);
	}
	
	public boolean isTracking() {
		return native_isTalking(AUDIO_TRACK);
	}

	public void stopTracking() {
		 native_stopTalking(AUDIO_TRACK);
	}
	

	public int remoteFileRequest(String uri){
		return native_remoteFileRequest(uri);
	}
	

	public HashMap<String, Object> getDeviceInfo(){
		return channel.getDeviceInfo();
	}

	public GlnkChannel getGlnkChannel(){
		// Created once on first call and reused afterwards.
		if(gchannel == null)
			gchannel = new GlnkChannel(channel);
		return gchannel;
	}
	
	/**
     * Releases the data channel and the native resources of this data source.
     */
    public void release() {
    	// The null check makes calls after the first, such as from GlnkPlayer.setDataSource and
    	// GlnkPlayer.release, do nothing.
    	if(channel!= null){
	    	channel.release();
	        native_release();
	        channel = null;
    	}
    }
    
    /**
     * Reaches the listener on the calling thread, bypassing mEventHandler.
     */
    @SuppressWarnings("unused")
    private void onDataSIOCtrl(int _id, byte[] data){
        if(channelListener != null){
        	channelListener.onIOCtrl(_id, data);
        }
    }
   
    @SuppressWarnings("unused")
    private void onDataSIOCtrlByManu(byte[] data){
        if(channelListener != null){
        	channelListener.onIOCtrlByManu(data);
        }
    }
    
    public void setGlnkDataSourceListener(GlnkDataSourceListener linst){
    	channelListener = linst;
    }

	// JNI part
    private final native void native_setup(long clientContext);
	private final native void native_release();
	private final native int native_setPlayerDataSource(long clientContext);
    private final native int native_start();
    private final native void native_stop();
    private native int native_getAudioMode(int audio_type);
    private native int native_setAudioMode(int audio_type, int mode);
    private native int native_startRecording(String filepath, int type);
    private native boolean native_isRecording(int audio_type);
    private native void native_stopRecording(int audio_type);

    private native int native_startTalking(int audio_type);
    private native boolean native_isTalking(int audio_type);
    private native int native_stopTalking(int audio_type);
    
    private native int native_remoteFileRequest(String uri);
    
	/**
	 * dataSource_ref is cast directly, not unwrapped from a WeakReference; a null reference or
	 * handler drops the event, otherwise it is queued for the handler's looper.
	 */
	private static void postEventFromNative(Object dataSource_ref,
            					int what, int arg1, int arg2, Object obj){
		GlnkVodDataSource ds = (GlnkVodDataSource)dataSource_ref;
		if (ds == null || ds.mEventHandler == null) {
			return;
		}
		Message message = ds.mEventHandler.obtainMessage(what, arg1, arg2, obj);
		ds.mEventHandler.sendMessage(message);
    }
}
