/*
 * Click handler attached to each video cell's AView and bound to the adapter and the cell's
 * position at bind time.
 */
package com.altevel.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.altevel.ui.video.VideoActivity;

/**
 * Opens VideoActivity for the tapped cell, passing its VideoItem under "videoitem".
 */
class VideoItemClickListener implements View.OnClickListener {
    final VideoAdapter adapter;
    private final int position;

    VideoItemClickListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // Looks the item up at click time, using the position captured when the cell was bound.
        bundle.putSerializable("videoitem", adapter.videos.get(position));
        Intent intent = new Intent(adapter.activity, VideoActivity.class);
        intent.putExtras(bundle);
        adapter.activity.startActivity(intent);
    }
}
