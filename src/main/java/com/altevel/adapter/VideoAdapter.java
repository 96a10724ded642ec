/*
 * Drives a RecyclerView of live camera tiles. Each bound cell gets a new AView added to its video
 * window, sized from the screen metrics, and a new GlnkPlayer that streams the item's device using
 * its id, account and password. Binding runs a fixed chain (bindVideo, then updateClipRect,
 * applyLayout, resizePlayer and startPlayer) and passes state through the shared fields
 * currentItem, playView, screenWidth, screenHeight and clipRect, which each bind overwrites.
 * VideoSizeListener calls updateMatrix to fit incoming frames into clipRect, VideoStateListener
 * switches the cell's views on connection events, and releasePlayers frees every player started so
 * far.
 */
package com.altevel.adapter;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.altevel.R;
import com.altevel.bean.VideoItem;
import com.altevel.ui.start.MainActivity;

import glnk.client.GlnkClient;
import glnk.media.AView;
import glnk.media.AViewRenderer;
import glnk.media.GlnkDataSource;
import glnk.media.GlnkPlayer;
import glnk.media.VideoRenderer;

import java.util.ArrayList;

/**
 * 视频监控显示的适配器，主要功能就是获取用户视频设置的密码，账号，视频名称，对视频进行播放
 */

public class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {
    /**
     * Public so that VideoItemClickListener can read the clicked item.
     */
    public ArrayList<VideoItem> videos;
    MainActivity activity;
    /**
     * The AView of the most recently bound cell. resizePlayer and startPlayer read it within the
     * same bind, so the chain must finish before another bind replaces it.
     */
    private AView playView;
    private VideoItem currentItem;
    ArrayList<AView> playViews=new ArrayList<>();
    /**
     * Shared drawing area: every cell gets the same width and height, so updateMatrix works on
     * whatever values the last bind wrote.
     */
    Rect clipRect=new Rect();
    private int screenWidth;
    private int screenHeight;
    /**
     * Gains one entry per started player, and releasePlayers releases every entry.
     */
    private ArrayList<GlnkPlayer> players=new  ArrayList<GlnkPlayer>();

    public VideoAdapter(MainActivity activity, ArrayList<VideoItem> videoItems) {
        this.activity = activity;
        this.videos=videoItems;
    }

    @Override
    public int getItemCount() {
        return videos==null?0:videos.size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        bindVideo(holder,position);
    }

    public void bindVideo( VideoViewHolder holder, int position) {

        // Each bind adds a fresh AView to videoWindow and starts a new player, so the holder is
        // kept out of RecyclerView's reuse pool.
        holder.setIsRecyclable(false);

        holder.progressBar.setVisibility(View.VISIBLE);
        currentItem=videos.get(position);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The tile size is the display width and height divided by fixed factors and truncated to
        // whole pixels; a rotated or different display changes it on the next bind.
        screenWidth = (int) (displayMetrics.widthPixels/2.1428571429);
        screenHeight = (int) (displayMetrics.heightPixels/6.6898954704);

        holder.nameView.setText(videos.get(position).getDescription());
        playView = new AView(activity);//创建一个AView用来存储视频帧数据以便后面显示
        playView.setOnClickListener(new VideoItemClickListener(this,position));
        playView.setBackgroundColor(Color.BLACK);//设置AView背景为黑色
        RelativeLayout.LayoutParams paramsWinVideo = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);//默认以父控件大小为显示
        paramsWinVideo.leftMargin = 0;
        paramsWinVideo.topMargin = 0;
        // The AView must be attached before updateClipRect runs, because resizePlayer copies its
        // current layout params.
        holder.videoWindow.addView(playView, paramsWinVideo);
        updateClipRect(holder);
    }
    private void updateClipRect(VideoViewHolder holder) {//设置视频显示区域的大小
        clipRect.left = 0;
        clipRect.top = 0;
        clipRect.right = screenWidth;
        clipRect.bottom = screenHeight;

        applyLayout(clipRect,holder);

    }
    private void applyLayout(Rect clipRect,VideoViewHolder holder) {//对添加进来的视频控件布局加以修饰，主要是大小的修改
        // The cast assumes videoWindow sits inside a FrameLayout in R.layout.video_item; any other
        // parent type makes it throw ClassCastException.
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) holder.videoWindow.getLayoutParams();
        param.leftMargin = clipRect.left;
        param.topMargin = clipRect.top;
        param.width = clipRect.right;
        param.height = clipRect.bottom;
        holder.videoWindow.setLayoutParams(param);
        resizePlayer(clipRect.right, clipRect.bottom,holder);
    }


    private void resizePlayer(int width, int height,VideoViewHolder holder) {
        // Copies the AView's params, set in bindVideo, before overriding the size, so playView
        // must already be set.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playView.getLayoutParams());
        params.leftMargin = 0;
        params.topMargin = 0;
        params.width = width;
        params.height = height;
        playView.setLayoutParams(params);

        // offlineView gets the same size, so the offline panel covers exactly the video area when
        // it is shown.
        FrameLayout.LayoutParams paramsP = new FrameLayout.LayoutParams(holder.offlineView.getLayoutParams());
        paramsP.leftMargin = 0;
        paramsP.topMargin = 0;
        paramsP.width = width;
        paramsP.height = height;
        holder.offlineView.setLayoutParams(paramsP);

        startPlayer(holder);
    }


    private Boolean startPlayer(VideoViewHolder holder) {
        Boolean result=false;
        // currentItem is null only if videos held null at the bound position; in that case no
        // player starts and false is returned, which resizePlayer ignores.
        if (currentItem!=null) {
            // 添加播放界面
            VideoRenderer renderer = new AViewRenderer(activity, playView);//用AView实现renderer这个
            renderer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
            GlnkDataSource dataSource = new GlnkDataSource(GlnkClient.getInstance());
            GlnkPlayer player = new GlnkPlayer();// 视频播放器
            players.add(player);
            player.prepare();//为视频播放进行相关的设置
            dataSource.setMetaData(currentItem.getId()/*设备ID*/, currentItem.getDeviceaccount()/*设备username*/,
                    currentItem.getDevicepwd()/*设备password*/, 0, 1,
                    2);

            dataSource.setGlnkDataSourceListener(new VideoStateListener(this, holder));//设置视频状态的监听器

            player.setDataSource(dataSource);//注册数据源，实现视频源的注册

            player.setDisplay(renderer);//把适配的格式放到player里面进行，配合渲染形成视频
            player.start();//启动播放，驱动显示
            result=true;
        }
        return result;
    }

    public VideoViewHolder inflateHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(this,View.inflate(activity, R.layout.video_item,null));
    }

    public void releasePlayers(){
        if (players!=null&&players.size()>0){
            for (GlnkPlayer player:players){
                player.release();
            }
        }
    }

    /**
     * If the video fits, it is stretched to fill the area on each axis: 320x240 into 504x287
     * scales by 1.575 and about 1.196. Otherwise the axis needing the smaller scale sets one
     * uniform scale, so the whole picture fits, and the other axis is centered. For example,
     * 1280x720 gives 504/1280 = 0.39375 and moves the picture (287 - 283.5) / 2 = 1.75 px down.
     */
    void updateMatrix(Matrix matrix, int videoWidth, int videoHeight) {//根据显示区域大小对视频进行缩放
        matrix.reset();
        int width = clipRect.right;
        int height = clipRect.bottom;

        // Compares the two aspect ratios by cross-multiplying in int, so no rounding from division
        // affects which branch is chosen.
        if (videoWidth <= width && videoHeight <= height) {
            matrix.postScale(width / (videoWidth * 1.0f), height / (videoHeight * 1.0f));
        } else if (videoWidth * height > videoHeight * width) {
            float scale = (float) width / videoWidth;
            matrix.postScale(scale, scale);
            matrix.postTranslate(0, (height - scale * videoHeight) / 2);
        } else {
            float scale = (float) height / videoHeight;
            matrix.postScale(scale, scale);
            matrix.postTranslate((width - scale * videoWidth) / 2, 0);
        }

    }
}
