package com.altevel.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.altevel.ui.video.VideoActivity;

import java.io.Serializable;

/**
 * Opens VideoActivity for the tapped cell, passing its VideoItem under "videoitem". The cast
 * requires VideoItem to be Serializable.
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
        // position was fixed at bind time, which holds because video holders are never recycled.
        bundle.putSerializable("videoitem", (Serializable) adapter.videos.get(position));
        Intent intent = new Intent(adapter.activity, VideoActivity.class);
        intent.putExtras(bundle);
        adapter.activity.startActivity(intent);
    }
}
