/*
 * Reacts to connection events of one cell's data source by switching that cell's views. The
 * spinner is hidden once authorization or disconnection is reported; success shows the video and
 * the speak icon, and failure shows the offline panel instead. Other events leave the views as
 * they are.
 */
package com.altevel.adapter;

import android.view.View;

import glnk.media.GlnkDataSourceListener;

class VideoStateListener implements GlnkDataSourceListener {
    /**
     * The holder of the cell whose player owns this listener; a new listener is made for each
     * started player.
     */
    private final VideoViewHolder holder;
    final VideoAdapter adapter;

    VideoStateListener(VideoAdapter adapter, VideoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onDisconnected(int errorId) {
        holder.progressBar.setVisibility(View.INVISIBLE);
        // Whatever the error code, the result is the offline panel shown and the video window and
        // speak icon hidden.
        if(errorId==1) {
            holder.offlineView.setVisibility(View.VISIBLE);
            holder.videoWindow.setVisibility(View.INVISIBLE);
            holder.speakView.setVisibility(View.INVISIBLE);
        }
        else {
            holder.speakView.setVisibility(View.INVISIBLE);
            holder.offlineView.setVisibility(View.VISIBLE);
            holder.videoWindow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onReConnecting() {

    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onDataRate(int rate) {

    }

    @Override
    public void onAuthorized(int status) {
        holder.progressBar.setVisibility(View.INVISIBLE);
        // Only status 1 shows the video; any other status shows the offline panel, as
        // onDisconnected does.
        if(status==1) {
            holder.speakView.setVisibility(View.VISIBLE);
            holder.offlineView.setVisibility(View.INVISIBLE);
            holder.videoWindow.setVisibility(View.VISIBLE);
        }
        else{
            holder.speakView.setVisibility(View.INVISIBLE);
            holder.offlineView.setVisibility(View.VISIBLE);
            holder.videoWindow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onConnected(int errorId, String connectType, int myWanIp) {

    }

    @Override
    public void onEndOfFileCtrl(int errCode) {

    }

    @Override
    public void onRecvDevRecVersion(int errcode, int isLocal) {

    }

    @Override
    public void onIOCtrl(int type, byte[] bytes) {

    }

    @Override
    public void onIOCtrlByManu(byte[] bytes) {

    }

    @Override
    public void onRemoteFileEOF() {

    }

    @Override
    public void onRemoteFileResp(int curPos, int fileNum, int arg) {

    }

    @Override
    public void onTalkingResp(int result) {

    }

    @Override
    public void onModeChanged(int mode, String connectType, int myWanIp) {

    }

}
