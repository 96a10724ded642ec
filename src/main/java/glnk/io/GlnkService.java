/*
 * Process-wide singleton front end for a native I/O library. Calls go in order: getInstance, then
 * init with a context, then start. start builds a GlnkNetStateReceiver, pushes the current network
 * type, local IP and DNS to native code, starts it, and registers the receiver for connectivity
 * broadcasts. Later changes come back through networkChangeTo. Native status events arrive via
 * postEventFromNative and are queued on an EventHandler that calls the registered
 * OnDeviceStatusChangedListener. release unregisters the receiver, frees the native side and
 * clears the singleton.
 */
package glnk.io;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import glnk.utils.NetState;

import java.lang.ref.WeakReference;

public class GlnkService {
	private static final String TAG = "GlnkService-Java";
	
	/**
	 * Zero-length array used only as the lock for the singleton and the listener.
	 */
	private static byte[] slock = new byte[0];
	
	private static GlnkService instance = null;

	private static final int DEV_STATE_CHG = 1;

	private EventHandler mEventHandler = null;

	private GlnkNetStateReceiver netReceiver = null;

	private Context mContext = null;

	/**
	 * Set to 1 by the first init call whatever native_init returns, so later init calls return 1
	 * without calling native code or replacing the context.
	 */
	private int init = 0;

	public static GlnkService getInstance() {
		synchronized (slock) {
			if (null == instance) {
				instance = new GlnkService();
			}
		}

		return instance;
	}

	private GlnkService() {
		mEventHandler = null;
		
		Looper looper = Looper.myLooper();
		if (null != looper) {
			mEventHandler = new EventHandler(this, looper);
		} else {
			looper = Looper.getMainLooper();
			if (null != looper) {
				mEventHandler = new EventHandler(this, looper);
			} else {
				mEventHandler = null;
			}
		}

		native_setup(new WeakReference<GlnkService>(this));
	}
	
	public Context getContext() {
		return mContext;
	}

	public static final String getGlnkIOVersion() {
		return native_getGlnkIOVersion();
	}

	public static final String getGlnkBuildDate() {
		return native_getGlnkBuildDate();
	}

	public static int setNameserver(String nameserver) {
		return native_setNameserver(nameserver);
	}

	public static String getNameserver() {
		return native_getNameserver();
	}

	public static String getLBSAddr() {
		return native_getLBSAddr();
	}

	public int init(Context context, String appid, String ak, String sk, int maxNum, int pushPort) {
		if (this.init <= 0) {
			mContext = context;
			this.init = 1;
			return native_init(context, appid, ak, sk,maxNum,pushPort);
		}

		return 1;
	}

	public int start() {
		// start before init returns -1 and registers nothing.
		if (this.init <= 0) {
			return -1;
		}

		// The receiver must exist before setNetworkType, which reads localIP from it.
		netReceiver = new GlnkNetStateReceiver(GlnkService.this);
		
		setNetworkType(
				netReceiver.getNetType(),
				netReceiver.getNetworkClass());

		// The initial type is pushed before native start, and the receiver is registered only
		// afterwards, so broadcast-driven changes follow native start.
		int retcode = native_start();

		if (this.mContext != null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			this.mContext.registerReceiver(this.netReceiver, intentFilter);
		}

		return retcode;
	}
	
	public int addGID(String appid, String gid_begin, short start, short size) {
		return native_addGID(appid, gid_begin, start, size);
	}
	
	public String GetPushSvrInfo(String str_reqest) {
		return native_getDevPushServerInfo(str_reqest);
	}

	/**
	 * After this, the next getInstance builds a fresh instance with its own native_setup, which
	 * then needs init again.
	 */
	public void release() {
		this._release();
		synchronized(slock) {
			instance = null;
		}
	}
	
	private void _release() {
		// Cleared first so no further status events reach the old listener; the handler checks for
		// null before calling it.
		mOnDeviceStatusChangedListener = null;
		if (netReceiver != null && this.mContext != null) {
			this.mContext.unregisterReceiver(this.netReceiver);
			netReceiver = null;
		}

		native_release();
	}

	public int setStatusAutoUpdate(boolean enable, int time) {
		return native_setStatusAutoUpdate(enable, time);
	}
	
	public int setNeedKeepHole(boolean enable) {
		return native_setNeedKeepHole(enable);
	}
	
	public String getLocalIP() {
		return null == netReceiver ? "":netReceiver.getLocalIP();
	}
	
	/**
	 * Called by the receiver with its new state. It adopts the caller as netReceiver and sends the
	 * local IP (an empty string when null) and NetState's DNS before the type change. Example:
	 * mobile class 1 sends (0, false), while Wi-Fi sends (1, true).
	 */
	public void networkChangeTo(GlnkNetStateReceiver receiver, int nettype, int networkClass) {
		// false only for a mobile network of class 1
		boolean notMobileClassOne = nettype != 0 || networkClass != 1;
		
		this.netReceiver = receiver;
		String localIP = this.netReceiver.getLocalIP();
		native_setLocalIP(null == localIP ? "" : localIP);
		native_setNameserver(NetState.getDNS());
		native_networkChangeTo(nettype, notMobileClassOne);
	}
	
	final long getGlnkServiceL() {
		return this.mNativeContext;
	}
	
	/**
	 * Same sequence as networkChangeTo but uses native_setNetworkType for the startup state;
	 * netReceiver must already be set.
	 */
	private void setNetworkType(int nettype, int networkClass) {
		// false only for a mobile network of class 1
		boolean notMobileClassOne = nettype != 0 || networkClass != 1;
		String localIP = this.netReceiver.getLocalIP();

		native_setLocalIP(null == localIP ?"":localIP);
		native_setNameserver(NetState.getDNS());
		native_setNetworkType(nettype, notMobileClassOne);
	}

	public GlnkNetStateReceiver getGlnkNetState() {
		return this.netReceiver;
	}

	@Override
	protected void finalize() throws Throwable {
		_release();
		super.finalize();
	}

	/**
	 * Native code holds only a weak reference, so events for a collected service are discarded.
	 */
	private static void postEventFromNative(Object ioService_ref, int what, int arg1, int arg2, Object obj) {
		GlnkService service = (GlnkService) ((WeakReference) ioService_ref).get();
		if (null == service || null == service.mEventHandler) {
			return;
		}

		Message m = service.mEventHandler.obtainMessage(what, arg1, arg2, obj);
		service.mEventHandler.sendMessage(m);
	}

	private final native void native_setup(Object ioService_ref);
	private final native int native_init(Context context, String appid, String ak, String sk, int maxNum, int pushPort);
	private final native int native_start();
	private final native int native_addGID(String objid, String objkey, short start, short size);
	private final native String native_getDevPushServerInfo(String objid);
	private static final native String native_getGlnkBuildDate();
	private static final native String native_getGlnkIOVersion();
	private static final native int native_setNameserver(String nameserver);
	private static final native String native_getNameserver();
	private static final native String native_getLBSAddr();
	private final native void native_networkChangeTo(int type, boolean sig_level);
	private final native int native_setStatusAutoUpdate(boolean enable, int time);
	private final native int native_setLocalIP(String ip);
	private final native void native_setNetworkType(int type, boolean sig_level);
	private final native int native_setNeedKeepHole(boolean enable);
	private final native int native_lookUpState();
	private final native void native_release();
	long mNativeContext;

	/**
	 * With no receiver yet, returns the same "no network" defaults the receiver itself starts
	 * with: -1 and class 0.
	 */
	public int getNetType() {
		return null == netReceiver ? -1 : netReceiver.getNetType();
	}

	public int getNetworkClass() {
		return null == netReceiver ? 0 : netReceiver.getNetworkClass();
	}

	/**
	 * Only a change from no listener to a non-null one triggers native_lookUpState. Replacing an
	 * existing listener just logs and swaps, and passing null clears it.
	 */
	public void setOnDeviceStatusChangedListener(OnDeviceStatusChangedListener l) {
		synchronized (slock) {
			boolean isnull = mOnDeviceStatusChangedListener == null;
			if(!isnull){
				Log.d(TAG,"Listener not null");
			}
			
			mOnDeviceStatusChangedListener = l;
			if(isnull && null != l){
				native_lookUpState();
			}
		}
	}

	OnDeviceStatusChangedListener mOnDeviceStatusChangedListener = null;

	static class EventHandler extends Handler {
		private  GlnkService service = null;

		public EventHandler(GlnkService service, Looper loop) {
			super(loop);
			this.service = service;
		}

		@Override
		public void handleMessage(Message msg) {
			// A zero native handle is taken to mean the native side is gone, so queued events are
			// dropped.
			if (this.service.mNativeContext == 0) {
				Log.w(TAG, "GlnkService went away with unhandled events");
				return;
			}
			switch (msg.what) {
			case DEV_STATE_CHG:
				// Events without obj are dropped; obj is turned into a string and arg1 carries the
				// status value.
				if (service.mOnDeviceStatusChangedListener !=null && msg.obj!=null){
					service.mOnDeviceStatusChangedListener.onChanged(msg.obj+"", msg.arg1);
				}
				break;
			}
		}
	}
}
