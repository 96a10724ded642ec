/*
 * Drives a native source that delivers audio, video and file data. setMetaData configures it,
 * start begins delivery, and stop both halts it and frees the native side. Native code calls the
 * private underscore methods directly, and these pass stream format, audio, video, file length and
 * file data straight to the AliOSSSourceCB. Data-rate and end events instead go through
 * postEventFromNative and an EventHandler. That handler is bound to the creating thread's looper,
 * or to the main looper, so onDataRate and onEnds run on that thread.
 */
package glnk.cloud;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class AliOSSSource {
	private static final int ALI_OSS_SOURCE_ONDATARATE = 10;
	private static final int ALI_OSS_SOURCE_ONENDS = 20;
	AliOSSSourceCB callback;
	private EventHandler mEventHandler;
	private long mNativeContext;

	public AliOSSSource(AliOSSSourceCB cb) {
		mEventHandler = null;
		mNativeContext = 0;
		callback = cb;
		
		// Prefer the constructing thread's looper and fall back to the main looper; if neither
		// exists the handler stays null and posted rate and end events are discarded.
		Looper looper = Looper.myLooper();
		if (looper != null) {
			mEventHandler = new EventHandler(this, looper);
		} else {
			looper = Looper.getMainLooper();
			if (looper != null) {
				mEventHandler = new EventHandler(this, looper);
			} else {
				mEventHandler = null;
			}
		}

		native_setup(new WeakReference<AliOSSSource>(this));
	}

	public int setMetaData(String _aes_ciphertext, String _download, String _bucket, boolean switch_decode) {
		return native_setMetaData(_aes_ciphertext, _download, _bucket,
				switch_decode);
	}

	public int start() {
		return native_start();
	}

	public void stop() {
		// Native resources are released right after stopping. There is no separate release method
		// and no finalize here, so stop is the only place they are freed.
		native_stop();
		native_release();
	}


	/**
	 * The stream-data callbacks use callback with no null check, so the cb given to the
	 * constructor must be non-null for them. Only the handler-dispatched events check for null.
	 */
	private void _onAVStreamFormat_(byte[] metaData) {
		callback.onAVStreamFormat(metaData);
	}

	private void _onAudioData_(byte[] audioData, int timestamp) {
		callback.onAudioData(audioData, timestamp);
	}

	private void _onVideoData_(byte[] videoData, int isKeyFrame, int flags,
			int arg2) {
		callback.onVideoData(videoData, isKeyFrame, flags, arg2);
	}
	
	private void _onFileLength_(int fileLen) {
		callback.onFileLength(fileLen);
	}

	private void _onFileData_(byte[] fileData) {
		callback.onFileData(fileData);
	}

	private static void postEventFromNative(Object aliossSource_ref, int what, int arg1, int arg2, Object obj) {
		AliOSSSource aliossSource = (AliOSSSource) ((WeakReference) aliossSource_ref)
				.get();
		// Dropped when the source is collected or has no handler. Only what 10 and 20 are handled,
		// with the value in arg1.
		if (aliossSource != null && aliossSource.mEventHandler != null) {
			Message m = aliossSource.mEventHandler.obtainMessage(what, arg1, arg2, obj);
			aliossSource.mEventHandler.sendMessage(m);
		}
	}


	private final native void native_setup(Object aliossSource_ref);

	private final native int native_setMetaData(String _aes_ciphertext,
			String _download, String _bucket, boolean switch_decode);

	private final native int native_start();

	private final native void native_stop();

	private final native void native_release();

	/**
	 * Holds a strong reference to its source, so queued messages keep the source reachable until
	 * they are handled.
	 */
	static class EventHandler extends Handler {
		private AliOSSSource mSource;

		public EventHandler(AliOSSSource source, Looper looper) {
			super(looper);
			this.mSource = source;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ALI_OSS_SOURCE_ONDATARATE:
				if (this.mSource.callback != null) {
					this.mSource.callback.onDataRate(msg.arg1);
				}
				break;
			case ALI_OSS_SOURCE_ONENDS:
				if (this.mSource.callback != null) {
					this.mSource.callback.onEnds(msg.arg1);
				}
				break;
			
			}
		}
	}
}
