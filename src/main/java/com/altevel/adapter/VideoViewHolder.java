/*
 * Holds the views of one video cell from R.layout.video_item, looked up once when the holder is
 * made, along with the adapter that created it.
 */
package com.altevel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altevel.R;

class VideoViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public RelativeLayout videoWindow;
    public RelativeLayout offlineView;
    public ProgressBar progressBar;
    public ImageView speakView;
    final VideoAdapter adapter;


    public VideoViewHolder(VideoAdapter adapter,View v) {
        super(v);
        this.adapter=adapter;
        nameView = (TextView) v.findViewById(R.id.device_name);
        offlineView = (RelativeLayout) v.findViewById(R.id.device_offline);
        progressBar = (ProgressBar) v.findViewById(R.id.progressbar);
        speakView = (ImageView) v.findViewById(R.id.speak);
        videoWindow = (RelativeLayout) v.findViewById(R.id.video_window0);
        // Tagging videoWindow with the holder lets code that has only that view get back to its
        // cell.
        videoWindow.setTag(this);
    }


}
