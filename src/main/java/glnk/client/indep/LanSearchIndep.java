/*
 * Wraps a native LAN device search. The constructor hands native code a weak reference to this
 * object. start launches a search only when the active network is Wi-Fi. Native code then reports
 * each device found, and later the end of the search, through the two private callback methods,
 * which forward to the listener. release frees the native side and also runs from finalize.
 */
package glnk.client.indep;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import glnk.client.OnLanSearchListener;

import java.lang.ref.WeakReference;

public final class LanSearchIndep {
	/**
	 * Native-side handle, zeroed before native_setup runs; the Java code here never reads it.
	 */
	private long mNativeContext;

	private Context mContext = null;

	private OnLanSearchListener mListener = null;

	public LanSearchIndep(Context context, OnLanSearchListener listener) {
		mNativeContext = 0;
		mListener = null;

		mContext = context;
		mListener = listener;

		native_setup(new WeakReference<LanSearchIndep>(this));
	}

	public int start() {
		return start(0, 0);
	}

	/**
	 * Returns -3 without searching when there is no active network or it is not Wi-Fi, so a
	 * connected mobile or Ethernet network also gets -3. Otherwise it returns native_start's
	 * result, with timeout and retry passed as bctime and maxdev.
	 */
	public int start(int timeout, int retry) {
		ConnectivityManager connectionService = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connectionService.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return native_start(timeout, retry);
		}

		return -3;
	}

	public void stop() {
		native_stop();
	}

	public void release() {
		native_release();
	}

	@Override
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}

	/**
	 * Called from native code once per device found; with a null listener the result is silently
	 * dropped.
	 */
	private void onLanSearchResult(String sn, String ipaddr) {
		if (mListener != null) {
			mListener.onSearched(sn, ipaddr);
		}
	}

	private void onLanSearchFinish() {
		if (mListener != null) {
			mListener.onSearchFinish();
		}
	}

	private final native void native_setup(Object obj);

	private final native int native_start(int bctime, int maxdev);

	private final native int native_stop();

	private final native void native_release();
}
