/*
 * Wraps a native media data source and links it to the player by handle through
 * setPlayerDataSource. Native code gets a weak reference in native_setup and reports through
 * postEventFromNative, which re-posts each event to a handler on a looper thread. There, the
 * data-rate and end codes go to the registered listener. start and stop only return or do nothing,
 * and release frees the native side.
 */
package glnk.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * (用于播放视频数据的数据源)
 */
public class AliOSSDataSource extends BaseDataSource {
	
	///////////////////////////////////////////////////////
	// DECLARE
	///////////////////////////////////////////////////////
	
			
	private final static int ALI_OSS_DATASOURCE_ONDATARATE = 10;
	/**
	 * Native event codes: 10 carries a rate in arg1, and 20 carries an end event with its argument
	 * in arg1.
	 */
	private final static int ALI_OSS_DATASOURCE_ONENDS = 20;

	/**
	 * Java code never writes this after its initial 0.
	 */
	private long mNativeContext = 0;
	private EventHandler mEventHandler = null;
	AliOSSDataSourceListener mAliOSSDataSourceListener = null;

	public AliOSSDataSource() {
		Looper looper;
		// Uses the current thread's looper, else the main looper; with neither, native events are
		// dropped.
		if ((looper = Looper.myLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else {
			mEventHandler = null;
		}

		/*
		 * Native setup requires a weak reference to our object.
		 */
		native_setup(new WeakReference<Object>(this));
	}
	
	
    ///////////////////////////////////////////////////////
    // function
    ///////////////////////////////////////////////////////
    
	int setPlayerDataSource(long play_data_source) {
		// Passes the player's data source handle to native code and returns its result unchanged.
		return native_setPlayerDataSource(play_data_source);
	}
	
	int getStreamingType() {
		// Fixed streaming type 2 reported to the player.
		return 2;
	}
	
	public int setMetaData(String meta_key, String meta_value, String mime_type) {
		// Passes the key, value and MIME type to native code and returns its result unchanged.
		return native_setMetaData(meta_key, meta_value, mime_type);
	}
	
	public int start() {
		// Returns 0 without calling into native code.
		return 0;
	}
	
	public void stop() {
		
	}
	
	public void release() {
		
		native_release();
	}

	int speed(int channel, int speed) {
		// Only speed reaches native code; the channel argument is not passed on.
		return native_speed(speed);
	}
	

	@SuppressWarnings("rawtypes")
	private static void postEventFromNative(Object dataSource_ref, int what, int arg1, int arg2, Object obj) {
		// A collected data source or a missing handler means the event is dropped.
		AliOSSDataSource datasource = (AliOSSDataSource)((WeakReference)dataSource_ref).get();
		if (datasource == null) { return ; }
		if (datasource.mEventHandler != null) {
			Message m = datasource.mEventHandler.obtainMessage(what, arg1, arg2, obj);
			datasource.mEventHandler.sendMessage(m);
		}
	}
	
	///////////////////////////////////////////////////////
	// function
	///////////////////////////////////////////////////////
	public void setAliOSSDataSourceListener(AliOSSDataSourceListener listener) {
		// Events that arrive while no listener is set are dropped in the handler.
		mAliOSSDataSourceListener = listener;
	}
	
	private final native int native_setPlayerDataSource(long play_data_source);
	
	private final native int native_setMetaData(String meta_key, String meta_value, String mime_type);
	
	private final native int native_start();
	
	private final native void native_stop();
	
	private final native void native_release();
	
	private final native int native_speed(int speed);
	
	private final native void native_setup(Object arg1);
	
	
	///////////////////////////////////////////////////////
	// listener
	///////////////////////////////////////////////////////
	public interface AliOSSDataSourceListener {
		void onDataRate(int nRate);
		void onEnds(AliOSSDataSource alioss, int arg);
	}

	///////////////////////////////////////////////////////
	// event handler
	///////////////////////////////////////////////////////
	static class EventHandler extends Handler {
		
		private AliOSSDataSource mDataSource;
				
		public EventHandler(AliOSSDataSource dataSource, Looper looper) {
			super(looper);
			mDataSource = dataSource;
		}

		@Override
		public void handleMessage(Message msg) {
			
			// Codes other than 10 and 20 are ignored silently. For example, what 10 with arg1 512
			// calls onDataRate(512).
			switch (msg.what) {
			case ALI_OSS_DATASOURCE_ONDATARATE: {
				if (mDataSource.mAliOSSDataSourceListener != null) {
					mDataSource.mAliOSSDataSourceListener.onDataRate(msg.arg1);
				}
			}
			break;
			case ALI_OSS_DATASOURCE_ONENDS: {
				if (mDataSource.mAliOSSDataSourceListener != null) {
					mDataSource.mAliOSSDataSourceListener.onEnds(mDataSource, msg.arg1);
				}
			}
			break;
			}
		}
	}
}
