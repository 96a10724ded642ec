/*
 * Forwards video size changes to the adapter, which rescales the renderer's matrix so frames fit
 * the shared clip area.
 */
package com.altevel.adapter;

import android.graphics.Matrix;

import glnk.media.AViewRenderer;
import glnk.media.VideoRenderer;

class VideoSizeListener implements VideoRenderer.OnVideoSizeChangedListener {
    final VideoAdapter adapter;

    VideoSizeListener(VideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onVideoSizeChanged(VideoRenderer vr, int width, int height) {
        // The cast holds because VideoAdapter registers this listener only on AViewRenderer
        // instances.
        Matrix matrix = ((AViewRenderer) vr).getMatrix();
        adapter.updateMatrix(matrix, width, height);
    }
}
