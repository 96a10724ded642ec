/*
 * Wraps a DataChannel opened on a GlnkClient and a native data-source context, and hands both to a
 * GlnkPlayer as its content source. The constructor builds the channel, turns it into a native
 * context through GlnkDataSourceChannelProvider and passes that to native_setup; setMetaData or
 * setMetaData2 then configure the channel and remember the stream type the player reads later.
 * Audio mute, recording, talking, tracking, remote-file, seek and speed calls forward straight to
 * native methods. Native events come back through postEventFromNative, which queues them for
 * GlnkDataSourceEventHandler on a looper thread, while the onDataSIOCtrl callbacks reach the
 * listener on the calling thread without passing through the handler.
 */
package glnk.media;

import android.os.Looper;
import android.os.Message;

import glnk.client.DataChannel;
import glnk.client.GlnkChannel;
import glnk.client.GlnkClient;

import java.util.HashMap;

/**
 * this class is the data source of glnk player.
 * 
 */
public final class GlnkDataSource extends BaseDataSource{

    /**
     * Type codes for startRecordVideo, forwarded unchanged to native_startRecording as its second
     * argument.
     */
    public static final int REC_MP4 = 2;//record to MP4 file
    public static final int REC_H264 = 1;//record to H264 file

	private static final String TAG = "GlnkDataSource-Java";
  
    /**
     * Mode values for the native audio-mode calls; the mute getters treat only AUDIO_MUTED as
     * muted, so any other returned value, error codes included, reads as not muted.
     */
    private static final int AUDIO_NORMAL = 0;
    private static final int AUDIO_MUTED = 1;
    
    /**
     * AUDIO_PLAYOUT and AUDIO_TRACK share the value 1, and AUDIO_RECORD and AUDIO_TALK share 2;
     * the first two pick speaker or microphone for the audio-mode calls, the others pick the slot
     * for recording, talking and tracking.
     */
    private static final int AUDIO_PLAYOUT = 1;
    private static final int AUDIO_RECORD = 2;
    private static final int AUDIO_TRACK = 1;
    private static final int AUDIO_TALK = 2;
    
    /**
     * Returned unchanged by getCamera; Java code here writes it only in the constructor.
     */
    @SuppressWarnings("unused")
    private long mNativeContext; // accessed by native methods
    /**
     * Set in the constructor and cleared by release, which uses it as its run-once guard.
     */
    private DataChannel channel = null;
    /**
     * Created on the first getGlnkChannel call and reused afterwards.
     */
    private GlnkChannel gchannel = null;
    /**
     * Last stream type given to any setMetaData variant; it stays 0 until one is called, and
     * GlnkPlayer.pause and resume refuse to act while it is 0 or 1.
     */
    private int streamType = 0;
   
    private GlnkDataSourceEventHandler mEventHandler = null;
    /**
     * Package-private so GlnkDataSourceEventHandler can read it at delivery time; may be null, and
     * every callback checks for that.
     */
    GlnkDataSourceListener channelListener;

    public GlnkDataSource(GlnkClient client){
    	super();
    	this.mNativeContext = 0;
    	this.channel = null;
    	this.gchannel = null;
    	
    	this.mEventHandler = null;
    	
    	// native events are delivered on the caller's looper, or the main looper if there is none
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new GlnkDataSourceEventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new GlnkDataSourceEventHandler(this, looper);
        } else {
            mEventHandler = null;
        }
        int servTyp = 0x949ca;
        
        // The channel has to exist before the provider can turn it into the context native_setup
        // receives, so these steps keep this order.
        channel = new DataChannel(client, servTyp);
        GlnkDataSourceChannelProvider provider = new GlnkDataSourceChannelProvider(this);
        long ctx = provider.provideCtx(channel);
        native_setup(ctx);
    }

    /**
     * Strings are converted with the platform default charset. A null gid, username or passwd
     * throws NullPointerException before streamType reaches the channel.
     */
    public int setMetaData(String gid, String username, String passwd, int camera_id, int streamType, int streamId){
    	// Stored first, so getStreamingType reports the new value even when the channel call fails
    	// or throws.
    	this.streamType = streamType;
		return channel.setMetaData(gid.getBytes(), username.getBytes(), passwd.getBytes(), camera_id, streamType, streamId);
    }
    
    /**
     * Same as above, but the password is passed as raw bytes unchanged.
     */
    public int setMetaData(String gid, String username, byte[] passwd, int camera_id, int streamType, int streamId){
    	this.streamType = streamType;
    	return channel.setMetaData(gid.getBytes(), username.getBytes(), passwd, camera_id, streamType, streamId);
    }
    
    /**
     * Server-and-port variant: serv goes to the channel as a String, while username and passwd are
     * converted with the platform default charset, so a null one throws NullPointerException after
     * streamType is already stored.
     */
    public int setMetaData2(String serv, int serv_port,String username, String passwd,int streamId, int streamType, int user_level){
    	this.streamType = streamType;
    	return channel.setMetaData2(serv, serv_port, username.getBytes(), passwd.getBytes(), streamId, streamType, user_level);
    }
    
    /**
     * Byte-array form of setMetaData2; the credentials reach the channel unchanged.
     */
    public int setMetaData2(String serv, int serv_port, byte[] username, byte[] passwd,int streamId, int streamType, int user_level){
    	this.streamType = streamType;
    	return channel.setMetaData2(serv, serv_port, username, passwd, streamId, streamType, user_level);    	
    }
    
	/**
	 * Called by GlnkPlayer.setDataSource with the player's native context, linking this source to
	 * that player on the native side.
	 */
	int setPlayerDataSource(long mediaplayer) {
		return native_setPlayerDataSource(mediaplayer);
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
	
	/**
	 * Read by GlnkPlayer.pause and resume, which call native code only when this is neither 0 nor
	 * 1.
	 */
	int getStreamingType(){
		return streamType;
	}

	boolean isSpeakerMute() {
		int am = native_getAudioMode(AUDIO_PLAYOUT);
		if (am != AUDIO_MUTED) {
			return false;
		}
		return true;
	}

	int setSpeakerMute(boolean b) {
		// Maps true to AUDIO_MUTED and false to AUDIO_NORMAL and returns the native code
		// unchanged; GlnkPlayer returns -1 instead when it has no source.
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
		// The argument order flips here: the native call takes the path first and the REC_ type
		// second.
		return native_startRecording(filepath, type);
	}

	public boolean isRecordingVideo() {
		// Status and stop both use the AUDIO_TRACK slot, whatever type recording was started with.
		return native_isRecording(AUDIO_TRACK);
	}

	public void stopRecordVideo() {
		 native_stopRecording(AUDIO_TRACK);
	}

	/**
	 * Talking and tracking share the same native start, query and stop calls, told apart only by
	 * the slot: AUDIO_TALK here, AUDIO_TRACK in the tracking methods.
	 */
	public int startTalking(){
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
	
	public int remoteFileRequest2(int streaming_id, int streaming_type, int stamp_begin, int stamp_end, int quality, int q_id){
		return native_remoteFileRequest2(streaming_id, streaming_type, stamp_begin, stamp_end, quality, q_id);
	}
	
	public int getDevRecVersion(){
		return native_getDevRecVersion();
	}

	/**
	 * Read from the channel, so after release has cleared it this throws NullPointerException.
	 */
	public HashMap<String, Object> getDeviceInfo(){
		return channel.getDeviceInfo();
	}
	
	/**
	 * Reached through GlnkPlayer.seekTo; the native result code is dropped.
	 */
	void seekTo(int msec) {
		native_seekTo(msec);
	}

	int getDuration() {
		return native_getDuration();
	}

	/**
	 * GlnkPlayer.speed always calls this with speed_type 1.
	 */
	public int speed(int speed_type, int value) {
		return native_speed(speed_type, value);
	}

	public GlnkChannel getGlnkChannel(){
		if(gchannel == null)
			gchannel = new GlnkChannel(channel);
		return gchannel;
	}
	
	public long getCamera(){
		return mNativeContext;
	}
	
	/**
     * Releases the data channel and the native resources of this data source.
     */
    public void release() {
    	// The null check makes release run once: later calls, for example from
    	// GlnkPlayer.setDataSource or GlnkPlayer.release, do nothing.
    	if(channel!= null){
	    	// The channel is released before the native side, and the field is cleared only after
	    	// both calls.
	    	channel.release();
	        native_release();
	        channel = null;
    	}
    }
    
    /**
     * Unlike events from postEventFromNative, these reach the listener on whatever thread calls
     * them rather than on the handler's looper.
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
    
    /**
     * Handlers and callbacks read the field at delivery, so events go to whichever listener is
     * current then, and null silences them.
     */
    public void setGlnkDataSourceListener(GlnkDataSourceListener linst){
    	channelListener = linst;
    }

	// JNI part
    private final native void native_setup(long clientContext);
	/**
	 * The audio_type arguments receive AUDIO_PLAYOUT or AUDIO_RECORD for mode calls and
	 * AUDIO_TRACK or AUDIO_TALK for the other calls, as chosen by the wrappers above.
	 */
	private final native void native_release();
	private final native int native_setPlayerDataSource(long clientContext);
    private final native int native_start();
    private final native void native_stop();
    private final native int native_getAudioMode(int audio_type);
    private final native int native_setAudioMode(int audio_type, int mode);
    private final native int native_startRecording(String filepath, int type);
    private final native boolean native_isRecording(int audio_type);
    private final native void native_stopRecording(int audio_type);

    private final native int native_startTalking(int audio_type);
    private final native boolean native_isTalking(int audio_type);
    private final native int native_stopTalking(int audio_type);
    
    private final native int native_remoteFileRequest(String uri);
    private final native int native_remoteFileRequest2(int streaming_id, int streaming_type, int stamp_begin, int stamp_end, int quality, int q_id);
    private final native int native_getDevRecVersion();
    private final native int native_seekTo(int position);
    private final native int native_getDuration();
    private final native int native_speed(int speed_type, int value);
    
	/**
	 * dataSource_ref is cast directly to this class rather than unwrapped from a WeakReference as
	 * GlnkPlayer does; a null reference or handler drops the event, otherwise what, arg1, arg2 and
	 * obj are copied into a Message that the listener sees later on the handler's looper.
	 */
	private static void postEventFromNative(Object dataSource_ref,
            					int what, int arg1, int arg2, Object obj){
		GlnkDataSource ds = (GlnkDataSource)dataSource_ref;
		if (ds == null || ds.mEventHandler == null) {
			return;
		}
		Message message = ds.mEventHandler.obtainMessage(what, arg1, arg2, obj);
		ds.mEventHandler.sendMessage(message);
    }
}
