/*
 * Adds replies for talking, remote-file playback, the device recording version and raw IO control
 * data to the channel callbacks.
 */
package glnk.media;

import glnk.client.GlnkDataChannelListener;

/**
 * Events of a GlnkDataSource or GlnkVodDataSource, called on the looper of its event handler.
 */
public interface GlnkDataSourceListener extends GlnkDataChannelListener {
	void onTalkingResp(int result);

	void onRemoteFileResp(int curPos, int fileNum, int arg);

	void onRemoteFileEOF();

	void onRecvDevRecVersion(int errcode, int isLocal);

	void onIOCtrl(int type, byte[] data);

	void onIOCtrlByManu(byte[] data);
}
