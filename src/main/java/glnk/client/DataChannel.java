/*
 * Every public method forwards straight to its native counterpart with unchanged arguments and
 * returns its result unchanged. No checking or state is kept in Java beyond mNativeContext, which
 * the native side writes and getChannelContext reads back.
 */
package glnk.client;

import java.util.HashMap;

/**
 * One connection to a device through the native channel. Its context is what the data sources
 * and JNIDataAdapter hand to their own native setup; the device id comes first in setMetaData, as
 * every caller passes it.
 */
public class DataChannel {
	private long mNativeContext; // accessed by native methods

	public DataChannel(GlnkClient client, int servType) {
		// Only the service object from the client is passed on; the client itself is not kept.
		native_setup(client.getGlnkService(), servType);
	}

	/**
	 * The three credentials travel as raw byte arrays; any character encoding is the caller's
	 * choice.
	 */
	public int setMetaData(byte[] gid, byte[] username, byte[] passwd, int channelNo, int streamType, int dataType) {
		return native_setMetaData(gid, username, passwd, channelNo, streamType, dataType);
	}

	/**
	 * Direct connection to a server address instead of a device id.
	 */
	public int setMetaData2(String serv, int servPort, byte[] username, byte[] passwd, int streamId, int streamType, int userLevel) {
		return native_setMetaData2(serv, servPort, username, passwd, streamId, streamType, userLevel);
	}

	public int start() {
		// The int results of start and the other forwarding calls are passed back untouched; this
		// class gives them no meaning.
		return native_start();
	}

	public void stop() {
		native_stop();
	}

	public void setReconnectable(boolean reconnectable) {
		native_setReconnectable(reconnectable);
	}

	public void setModeChangeable(boolean changeable) {
		native_setModeChangeable(changeable);
	}

	public int sendPTZCmd(int cmd, int speed) {
		return native_sendPTZCmd(cmd, speed);
	}

	@SuppressWarnings("unchecked")
	public HashMap<String, Object> getDeviceInfo() {
		// Only the HashMap part of this cast is checked at runtime; the key and value types are
		// assumed.
		return (HashMap<String, Object>) native_getDeviceInfo();
	}

	public long getChannelContext() {
		// Returns the raw value that native code keeps in mNativeContext; Java code never changes
		// it.
		return mNativeContext;
	}

	public void release() {
		native_release();
	}

	private final native void native_setup(Object service, int servType);
	private final native int native_setMetaData(byte[] gid, byte[] username, byte[] passwd, int channelNo, int streamType, int dataType);
	private final native int native_setMetaData2(String serv, int servPort, byte[] username, byte[] passwd, int streamId, int streamType, int userLevel);
	private final native int native_start();
	private final native void native_stop();
	private final native void native_setReconnectable(boolean reconnectable);
	private final native void native_setModeChangeable(boolean changeable);
	private final native int native_sendPTZCmd(int cmd, int speed);
	private final native Object native_getDeviceInfo();
	private final native void native_release();
}
