/*
 * Wraps a DataChannel and passes each control call straight to it, returning its codes unchanged.
 * The listener constructor also makes and owns a JNIDataAdapter, which release frees before the
 * channel.
 */
package glnk.client;

/**
 * Control side of a data channel. Made over a data source's channel it sends commands on it;
 * made for a listener of its own, it opens its own channel and routes that channel's events to
 * the listener through a JNIDataAdapter.
 */
public class GlnkChannel {
	private DataChannel channel;
	/**
	 * Set only by the listener constructor; null when this object was made over an existing
	 * channel.
	 */
	private JNIDataAdapter adapter = null;

	public GlnkChannel(DataChannel channel) {
		this.channel = channel;
	}

	/**
	 * Same service type as GlnkDataSource.
	 */
	public GlnkChannel(IDataSourceForJava source) {
		channel = new DataChannel(GlnkClient.getInstance(), 0x949ca);
		adapter = new JNIDataAdapter(source, channel);
	}

	public int setMetaData(String gid, String username, String passwd, int channelNo, int streamType, int dataType) {
		// The strings go down as bytes in the platform's default charset.
		return channel.setMetaData(gid.getBytes(), username.getBytes(), passwd.getBytes(), channelNo, streamType, dataType);
	}

	public void setReconnectable(boolean reconnectable) {
		channel.setReconnectable(reconnectable);
	}

	public void setModeChangeable(boolean changeable) {
		channel.setModeChangeable(changeable);
	}

	public int start() {
		return channel.start();
	}

	public void stop() {
		channel.stop();
	}

	/**
	 * cmd is one of GlnkCode.PTZCMD.
	 */
	public int sendPTZCmd(int cmd, int speed) {
		return channel.sendPTZCmd(cmd, speed);
	}

	/**
	 * The adapter is freed first and then nulled, so a repeated release skips it; the channel is
	 * released on every call.
	 */
	public void release() {
		if (adapter != null) {
			adapter.release();
			adapter = null;
		}
		channel.release();
	}
}
