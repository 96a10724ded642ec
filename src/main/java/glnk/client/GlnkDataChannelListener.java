/*
 * Callbacks over one data channel's lifetime, from connecting and authorisation through mode
 * changes and data rate to disconnection.
 */
package glnk.client;

/**
 * Connection events of a data channel.
 */
public interface GlnkDataChannelListener {
	void onConnecting();

	void onConnected(int errorId, String connectType, int myWanIp);

	void onAuthorized(int errorId);

	void onModeChanged(int mode, String connectType, int myWanIp);

	void onDisconnected(int errorId);

	void onDataRate(int dataRate);

	void onReConnecting();

	void onEndOfFileCtrl(int errCode);
}
