/*
 * Every call forwards to a native method of this instance. The constructor binds the instance to
 * the native handle of the client's current service, and start, arriveAt, stop and release then
 * act on that binding.
 */
package glnk.io;

import glnk.client.GlnkClient;

/**
 * The service's own connection test towards one device, run step by step by the native side.
 * arriveAt answers null until a step is done, then "result:value" with result 0 for success.
 */
public class GlnkTest {
	public GlnkTest(GlnkClient client) {
		native_setup(client.getGlnkService().getGlnkServiceL());
	}

	public int start(String gid) {
		return native_start(gid);
	}

	public String arriveAt(int step) {
		return native_arriveAt(step);
	}

	public void stop() {
		native_stop();
	}

	public void release() {
		native_release();
	}

	private final native void native_setup(long service);
	private final native int native_start(String gid);
	private final native String native_arriveAt(int step);
	private final native void native_stop();
	private final native void native_release();
}
