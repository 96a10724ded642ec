/*
 * Live video screen for one device. It reads a VideoItem from the launching intent, builds the
 * views, and drives start-up through VideoHandler messages: first the window is sized to the
 * display, then one second later the GlnkPlayer is created. The activity listens to the data
 * source and to the renderer's size changes, so connection events, talk replies and new video
 * sizes come back here as handler messages, toasts or a new display matrix. player is shared with
 * SpeakTouchListener, VideoHandler and DelayedMuteTask, which each check it for null; onDestroy
 * stops and releases it.
 */
package com.altevel.ui.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.altevel.R;
import com.altevel.bean.VideoItem;

import glnk.client.GlnkClient;
import glnk.media.AView;
import glnk.media.AViewRenderer;
import glnk.media.GlnkDataSource;
import glnk.media.GlnkDataSourceListener;
import glnk.media.GlnkPlayer;
import glnk.media.VideoRenderer;

public class VideoActivity extends Activity
		implements View.OnClickListener, GlnkDataSourceListener,
		VideoRenderer.OnVideoSizeChangedListener {

	private RelativeLayout videoWindow;
	ImageView speakButton;
	ProgressBar progressBar;
	private ImageView upControl;
	private ImageView downControl;
	private ImageView leftControl;
	private ImageView rightControl;
	/**
	 * Null until startPlayer succeeds and again after releasePlayer.
	 */
	GlnkPlayer player = null;
	private Context context;
	private VideoItem videoItem;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Area the video fills; updateLayoutSize sets it to the full screen at 0,0, and
	 * applyVideoMatrix reads right and bottom as its width and height.
	 */
	private Rect displayRect = new Rect();
	private AView videoView = null;
	/**
	 * Empty array used only as the monitor for updateAudioMute.
	 */
	private byte lock[] = new byte[0];
	private String gid = null; // 需要gid的回放
	int state = 7;
	/**
	 * Created on the main thread, so callbacks that post here have their UI work run on the main
	 * looper.
	 */
	Handler handler = new VideoHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		context = this;
		// Without this extra videoItem stays null and startPlayer never creates a player.
		videoItem = (VideoItem) getIntent().getSerializableExtra("videoitem");
		initViews();
		// 1: size the video window, 2: start the player
		handler.sendEmptyMessage(1);
		// Message 2 is handled after message 1, so the window is sized before the player and
		// renderer exist.
		handler.sendEmptyMessageDelayed(2, 1000);
	}

	@SuppressLint("NewApi")
	public void initViews() {
		speakButton = (ImageView) findViewById(R.id.speak);
		videoWindow = (RelativeLayout) findViewById(R.id.video_window0);
		upControl = (ImageView) findViewById(R.id.up_control);
		downControl = (ImageView) findViewById(R.id.down_control);
		leftControl = (ImageView) findViewById(R.id.left_control);
		rightControl = (ImageView) findViewById(R.id.right_control);
		upControl.setOnClickListener(this);
		// setImageAlpha takes 0 to 255, so 80 draws each arrow about 31 percent opaque.
		upControl.setImageAlpha(80);
		downControl.setOnClickListener(this);
		downControl.setImageAlpha(80);
		leftControl.setOnClickListener(this);
		leftControl.setImageAlpha(80);
		rightControl.setOnClickListener(this);
		rightControl.setImageAlpha(80);
		videoView = new AView(this);
		videoView.setBackgroundColor(Color.BLACK);
		// The AView fills videoWindow; applyVideoSize later replaces MATCH_PARENT with the pixel
		// size of displayRect.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.leftMargin = 0;
		layoutParams.topMargin = 0;
		videoWindow.addView(videoView, layoutParams);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		speakButton.setOnTouchListener(new SpeakTouchListener(this));
	}

	/**
	 * Builds and starts the player once; returns false if no VideoItem was passed or a player
	 * already exists, and VideoHandler then leaves the progress bar showing.
	 */
	final Boolean startPlayer() {
		Boolean result = false;
		if ((videoItem != null) && (player == null)) {
			VideoRenderer renderer = new AViewRenderer(VideoActivity.this,
					videoView);
			renderer.setOnVideoSizeChangedListener(this);
			String deviceid = videoItem.getId();
			int userid = 0;
			String username = videoItem.getDeviceaccount();
			String password = videoItem.getDevicepwd();
			// Type is 1 while gid is null and 2 otherwise; it goes to setMetaData with the device
			// id and credentials.
			int type = (this.gid == null) ? 1 : 2;
			GlnkDataSource dataSource = new GlnkDataSource(
					GlnkClient.getInstance());
			dataSource.setMetaData(deviceid, username, password, userid, type,
					2);
			dataSource.setGlnkDataSourceListener(this);

			// The player is prepared, given the data source and renderer, then started; this
			// activity is the source's listener, so connection callbacks arrive in the methods
			// below.
			player = new GlnkPlayer();
			player.prepare();
			player.setDataSource(dataSource);
			player.setDisplay(renderer);
			player.start();

			result = true;
		}
		return result;
	}

	@Override
	public void onClick(View view) {
		// Maps the four arrows to the codes 0 up, 3 down, 1 left, 2 right that sendPtzCommand
		// translates; other views do nothing.
		int id = view.getId();
		switch (id) {
		case R.id.up_control: {
			sendPtzCommand(0);
			break;
		}
		case R.id.down_control: {
			sendPtzCommand(3);
			break;
		}
		case R.id.left_control: {
			sendPtzCommand(1);
			break;
		}
		case R.id.right_control: {
			sendPtzCommand(2);
			break;
		}
		default: {
			break;
		}
		}
	}

	/**
	 * If startTracking returns 0 the speaker is unmuted and the mic muted; otherwise message 14 is
	 * queued for 8 seconds later, which disables the speak button unless an onTalkingResp message
	 * 10 removes it first.
	 */
	public void updateAudioMute() {
		synchronized (lock) {
			if (player != null) {
				GlnkDataSource dataSource = (GlnkDataSource) player
						.getDataSource();
				int result = dataSource.startTracking();
				if (result == 0) {
					// 停止说话，有声音
					player.setSpeakerMute(false);
					player.setMicrophoneMute(true);
				} else {
					handler.sendEmptyMessageDelayed(14, 8000);
				}
			}
		}
	}

	/**
	 * Takes the display's pixel size, e.g. 1080 by 1920, as a rectangle at 0,0 and sizes both the
	 * window and the video view to it.
	 */
	final void updateLayoutSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		displayRect.left = 0;
		displayRect.top = 0;
		displayRect.right = screenWidth;
		displayRect.bottom = screenHeight;
		applyWindowRect(displayRect);
	}

	/**
	 * The cast needs videoWindow's parent to be a FrameLayout. right and bottom serve as width and
	 * height, which is correct only while left and top are 0.
	 */
	private void applyWindowRect(Rect windowRect) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoWindow
				.getLayoutParams();
		params.leftMargin = windowRect.left;
		params.topMargin = windowRect.top;
		params.width = windowRect.right;
		params.height = windowRect.bottom;
		videoWindow.setLayoutParams(params);
		applyVideoSize(windowRect.right, windowRect.bottom);
	}

	/**
	 * videoView was added with RelativeLayout params in initViews, so this cast holds.
	 */
	private void applyVideoSize(int width, int height) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView
				.getLayoutParams();
		params.leftMargin = 0;
		params.topMargin = 0;
		params.width = width;
		params.height = height;
		videoView.setLayoutParams(params);
	}

	/**
	 * Clearing player lets the null checks elsewhere see that no player is active.
	 */
	private void releasePlayer() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	@Override
	protected void onDestroy() {
		releasePlayer();
		super.onDestroy();
	}

	@Override
	public void onAuthorized(int permission) {
		if (gid != null) {
			Message message = handler.obtainMessage(3, gid);
			handler.sendMessage(message);
		}
	}

	@Override
	public void onConnected(int mediatype, String ip, int port) {
	}

	@Override
	public void onConnecting() {

	}

	@Override
	public void onDataRate(int delta) {
	}

	@Override
	public void onDisconnected(int errorcode) {
		// Codes -3 to 0 each show their own toast and close the screen; any other code leaves it
		// running.
		switch (errorcode) {
		case -3: {
			Toast.makeText(this, "gid验证失败", Toast.LENGTH_SHORT)
					.show();
			finish();
			break;
		}
		case -2: {
			Toast.makeText(this, "设备离线", Toast.LENGTH_SHORT)
					.show();
			finish();
			break;
		}
		case -1: {
			Toast.makeText(this, "非法id", Toast.LENGTH_SHORT)
					.show();
			finish();
			break;
		}
		case 0: {
			Toast.makeText(this, "连接断开", Toast.LENGTH_SHORT)
					.show();
			finish();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onEndOfFileCtrl(int code) {
	}

	@Override
	public void onIOCtrl(int messagetype, byte[] message) {

	}

	@Override
	public void onIOCtrlByManu(byte[] message) {

	}

	@Override
	public void onModeChanged(int applytype, String message, int samplerate) {
	}

	@Override
	public void onReConnecting() {
	}

	@Override
	public void onRecvDevRecVersion(int major, int minor) {
	}

	@Override
	public void onRemoteFileEOF() {
	}

	@Override
	public void onRemoteFileResp(int errorcode, int itemscount, int sign) {
		// Posts message 4 one second later, whatever the arguments.
		handler.sendEmptyMessageDelayed(4, 1000);
	}

	@Override
	public void onTalkingResp(int status) {
		// Any reply, whatever its status, posts message 10, which re-enables the speak button and
		// cancels a pending message 14.
		handler.sendEmptyMessage(10);
	}

	@Override
	public void onVideoSizeChanged(VideoRenderer renderer, int videoWidth,
			int videoHeight) {
		// The only renderer registered is the AViewRenderer built in startPlayer, so the cast
		// holds.
		applyVideoMatrix(((AViewRenderer) renderer).getMatrix(), videoWidth,
				videoHeight);
	}

	/**
	 * Fits the video into displayRect. A video no larger than the rect on both axes is stretched
	 * per axis: 640 by 480 into 1080 by 1920 gives scaleX 1.6875 and scaleY 4. Otherwise one
	 * uniform scale is picked by which axis overflows by more pixels, and the other axis is
	 * centred.
	 */
	private void applyVideoMatrix(Matrix videoMatrix, int videoWidth,
			int videoHeight) {
		videoMatrix.reset();

		int rectWidth = displayRect.right;
		int rectHeight = displayRect.bottom;

		if ((videoWidth <= rectWidth) && (videoHeight <= rectHeight)) {
			float scaleX = rectWidth / (videoWidth * 1.0f);
			float scaleY = rectHeight / (videoHeight * 1.0f);
			videoMatrix.postScale(scaleX, scaleY);
		} else if ((videoWidth - rectWidth) > (videoHeight - rectHeight)) {
			float scale = rectWidth / (videoWidth * 1.0f);
			videoMatrix.postScale(scale, scale);
			videoMatrix.postTranslate(0, (rectHeight - (scale * videoHeight)) / 2);
		} else {
			float scale = rectHeight / (videoHeight * 1.0f);
			videoMatrix.postScale(scale, scale);
			videoMatrix.postTranslate((rectWidth - (scale * videoWidth)) / 2, 0.0f);
		}
	}

	// PTZ move commands: 9 up, 11 left, 12 right, 10 down
	public void sendPtzCommand(int id) {
		// Without a player, or for an id outside 0 to 3, nothing is sent.
		if (player != null) {
			GlnkDataSource dataSource = (GlnkDataSource) player
					.getDataSource();
			if (id == 0) {
				dataSource.getGlnkChannel().sendPTZCmd(9, 4);
			} else if (id == 1) {
				dataSource.getGlnkChannel().sendPTZCmd(11, 4);
			} else if (id == 2) {
				dataSource.getGlnkChannel().sendPTZCmd(12, 4);
			} else if (id == 3) {
				dataSource.getGlnkChannel().sendPTZCmd(10, 4);
			}
		}

	}
}
