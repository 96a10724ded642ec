/*
 * Draws decoded video frames onto a SurfaceView's Surface for native player code. Native code
 * holds only the weak reference passed to native_setup and calls the static hooks prepareBitmap,
 * postRender, releaseBitmap and postEventFromNative. prepareBitmap installs a fresh RGB_565 frame
 * bitmap, postRender paints a given bitmap through the current matrix, and events are re-posted to
 * an EventHandler so the size listener runs on a looper thread. A byte-array monitor guards the
 * frame bitmap, the pause flag and the renderer counter, and pause and resume decide whether
 * postRender draws.
 */
package glnk.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.ref.WeakReference;

/**
 * (代码中使用SurfaceView，联合SurfaceHolder使用)<br>
 * <br>
 * Description:VideoRenderer实现，主要用于视频渲染<br>
 */
public final class ASurfaceRenderer extends VideoRenderer implements SurfaceHolder.Callback {

	///////////////////////////////////////////////////////
	// DECLARE
	///////////////////////////////////////////////////////

	private static final int SURFACE_RENDER = 1;
	/**
	 * Codes carried in Message.what by native events. Only the size code reaches the listener,
	 * with the width in arg1 and the height in arg2.
	 */
	private static final int SURFACE_SET_VIDEO_SIZE = 5;

	static String TAG_LOG = "ASurfaceRender-Java";
	/**
	 * Current frame buffer handed to native code by onPrepareBitmap; it is replaced and recycled
	 * only while lock is held.
	 */
	private Bitmap mCanvasBitmap = null;
	private SurfaceView surfaceView = null;
	private Context mContext = null;
	private EventHandler mEventHandler = null;
	private Matrix matrix = new Matrix();
	private Surface mSurface = null;
	private Paint mPaint = new Paint();
	private PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
	private PorterDuffXfermode dstoverMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
	private PaintFlagsDrawFilter paintFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	/**
	 * Zero-length array used only as a monitor object.
	 */
	private byte[] lock = new byte[0];
	/**
	 * At 0, onRender draws; pause sets it to 1 so incoming frames are skipped until resume sets it
	 * back.
	 */
	private int mFlags = 0;
	/**
	 * Raised by lockRenderer and lowered by unlockRenderer; it starts at 0, so the first
	 * lockRenderer returns 1.
	 */
	private int rendererLocker = 0;

	VideoRenderer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	
	@SuppressLint("NewApi")
	public ASurfaceRenderer(Context context, SurfaceView surfaceView) {
		mContext = context;
		
		this.surfaceView = surfaceView;
		if (surfaceView != null) {
			// The Surface is taken once here, so onRender checks isValid on each frame rather than
			// assuming it exists.
			mSurface = surfaceView.getHolder().getSurface();
			this.surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			this.surfaceView.getHolder().addCallback(this);
		} else {
			mSurface = null;
		}

		Looper looper;
		// The handler uses the constructing thread's looper if it has one, else the main looper;
		// with neither, postEventFromNative drops native events.
		if ((looper = Looper.myLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else {
			mEventHandler = null;
		}

		mPaint.setAntiAlias(true);
		matrix.reset();

		/*
		 * Native setup requires a weak reference to our object.
		 */
		native_setup(new WeakReference<Object>(this));
	}

	/**
	 * Holds lock for the whole lock, draw and post cycle, so pause, resume and bitmap swaps wait
	 * until a frame in progress is done.
	 */
	private void onRender(Bitmap mBitmap) {
		try {
			synchronized (lock) {
				if (mFlags == 0) {
					if (mSurface.isValid()) {
						Canvas canvas = null;
						canvas = mSurface.lockCanvas(null);
						if (canvas != null) {
							try {
								// CLEAR wipes the previous frame to transparent, so areas the
								// matrix leaves uncovered show no stale pixels.
								mPaint.setXfermode(clearMode);
								canvas.drawPaint(mPaint);

								// Leaves mPaint in DST_OVER; the bitmap below is drawn with a null
								// paint, and the next frame sets CLEAR again before mPaint is
								// used.
								mPaint.setXfermode(dstoverMode);

								// The filter flags smooth the bitmap when the matrix scales it,
								// for example a 640x360 frame stretched to 1280x720.
								canvas.setDrawFilter(paintFilter);
								canvas.drawBitmap(mBitmap, getMatrix(), null);
							} finally {
								// Exactly one post for each non-null lockCanvas, even when a draw
								// throws, still inside lock.
								mSurface.unlockCanvasAndPost(canvas);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// A failing lockCanvas or draw is printed and that frame is dropped; the caller never
			// sees the error.
			e.printStackTrace();
		}
	}

	public void clearScreen() {
	}

	/**
	 * Swaps in the new matrix and returns the old one, both by reference; the next drawn frame
	 * uses the new one.
	 */
	public Matrix matrixChangeTo(Matrix value) {
		Matrix temp = getMatrix();
		setMatrix(value);
		return temp;
	}

	/**
	 * Returns the live matrix, so changes made to it apply to later frames without a call to
	 * setMatrix.
	 */
	public Matrix getMatrix() {
		return matrix;
	}

	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}

	/**
	 * Allocates outside lock, then under lock recycles the previous buffer and installs the new
	 * one that native code fills. RGB_565 takes 2 bytes a pixel, so 640x480 needs 614,400 bytes.
	 */
	private Bitmap onPrepareBitmap(int width, int height) {
		Bitmap bitmap;
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

		try {
			synchronized (lock) {
				onReleaseBitmap(mCanvasBitmap);
				mCanvasBitmap = bitmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mCanvasBitmap;
	}

	private void onReleaseBitmap(Bitmap mBitmap) {
		if (mBitmap != null) {
			mBitmap.recycle();
		}
	}

	public Bitmap getFrame() {
		Bitmap bitmap = null;
		// The native render lock keeps native code off the buffer while it is read. A negative
		// (busy) result returns null at once instead of waiting.
		if (nativeLockRender() >= 0) {
			try {
	        	// If no frame bitmap exists yet, createBitmap throws; the exception is printed and
	        	// null is returned.
	        	bitmap = Bitmap.createBitmap(mCanvasBitmap);
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
			
			// Unlock follows only a successful lock, even when the copy failed.
			nativeUnlockRender();
		}

		return bitmap;
	}

	int setPlayerRenderer(long player_renderer) {
		// Passes the native player renderer handle to native code and returns its result
		// unchanged.
		return native_setPlayerRenderer(player_renderer);
	}

	/**
	 * As in AViewRenderer: GlnkPlayer.setDisplay takes the renderer only when this returns 1.
	 */
	int lockRenderer() {
		synchronized (lock) {
			return ++rendererLocker;
		}
	}

	int unlockRenderer() {
		synchronized (lock) {
			// Returns the count after the decrement; 0 means every lockRenderer has been matched.
			return --rendererLocker;
		}
	}
	
	/**
	 * Returns -1 and starts nothing; frames arrive only through the native callbacks.
	 */
	public int start() {
		return -1;
	}

	public void stop() {
	}

	public boolean pause() {
		// Taking lock means a draw already under way finishes before the flag changes, and every
		// later frame is skipped.
		synchronized (lock) {
			mFlags = 1;
		}

		return true;
	}

	public boolean resume(boolean bLast) {
		if (bLast) {
			// With bLast true, the last frame is fetched before taking lock and painted once
			// through the current matrix. A null frame still clears the surface.
			Bitmap mBitmap = getFrame();
			try {
				synchronized (lock) {
					if (mSurface.isValid()) {
						Canvas canvas = mSurface.lockCanvas(null);
						if (canvas != null) {
							mPaint.setXfermode(clearMode);
							canvas.drawPaint(mPaint);

							mPaint.setXfermode(dstoverMode);

							if (mBitmap != null) {
								canvas.drawBitmap(mBitmap, getMatrix(), null);
							}

							mSurface.unlockCanvasAndPost(canvas);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The flag is cleared only after the repaint, and whether or not it worked, so resume
		// always restarts drawing.
		synchronized (lock) {
			mFlags = 0;
		}

		return true;
	}
	
	/**
	 * Native state is released first, so no more frames come; the bitmap is then recycled under
	 * lock, so a draw still under way finishes first.
	 */
	public void release() {
		native_release();

		synchronized (lock) {
			if (mCanvasBitmap != null) {
				mCanvasBitmap.recycle();
				mCanvasBitmap = null;
			}
		}
	}

	public SurfaceView getView() {
		return surfaceView;
	}
	
	public void setOnVideoSizeChangedListener(VideoRenderer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
		mOnVideoSizeChangedListener = onVideoSizeChangedListener;
	}
	///////////////////////////////////////////////////////
	// function
	///////////////////////////////////////////////////////

	public native int getVideoWidth();

	public native int getVideoHeight();

	/**
	 * 
	 * return value:0为可以绘制，负数为繁忙，不能绘制
	 */
	private native int nativeLockRender();

	private native void nativeUnlockRender();
	
	private final native int native_setPlayerRenderer(long player_renderer);

	private final native void native_release();

	private final native void native_setup(Object arg1);

	/**
	 * Called from native code; returns null once the renderer has been garbage collected, because
	 * native code holds only the weak reference.
	 */
	private static Bitmap prepareBitmap(Object player_ref, int width, int height) {
		ASurfaceRenderer player = (ASurfaceRenderer) ((WeakReference<?>) player_ref).get();
		return player == null ? null : player.onPrepareBitmap(width, height);
	}

	/**
	 * Recycles a bitmap that native code has finished with; nothing happens if the renderer is
	 * gone.
	 */
	private static void releaseBitmap(Object player_ref, Bitmap bitmap) {
		ASurfaceRenderer player = (ASurfaceRenderer) ((WeakReference<?>) player_ref).get();

		if (player != null) {
			player.onReleaseBitmap(bitmap);
		}
	}

	/**
	 * Draws the frame synchronously on the calling thread.
	 */
	private static void postRender(Object player_ref, Bitmap mBitmap) {
		ASurfaceRenderer player = (ASurfaceRenderer) ((WeakReference<?>) player_ref).get();
		if (player != null) {
			player.onRender(mBitmap);
		}
	}

	@SuppressWarnings("rawtypes")
	private static void postEventFromNative(Object player_ref, int what, int arg1, int arg2, Object obj) {
		ASurfaceRenderer render = (ASurfaceRenderer) ((WeakReference) player_ref).get();
		if (render == null) {
			return;
		}

		if (render.mEventHandler != null) {
			Message m = render.mEventHandler.obtainMessage(what, arg1, arg2, obj);
			render.mEventHandler.sendMessage(m);
		}
	}

	///////////////////////////////////////////////////////
	// implements callback
	///////////////////////////////////////////////////////
	public void surfaceCreated(SurfaceHolder holder) {
		// These surface callbacks only log or do nothing; onRender relies on isValid to know
		// whether the surface exists.
		System.out.println("surfaceCreated");
	}

	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	///////////////////////////////////////////////////////
	// event handler
	///////////////////////////////////////////////////////
	// Delivers events posted from native code on the handler's looper
	static class EventHandler extends Handler {

		private ASurfaceRenderer mRender;

		public EventHandler(ASurfaceRenderer render, Looper looper) {
			super(looper);
			mRender = render;
		}

		@Override
		public void handleMessage(Message msg) {
			int nWidth = 0;
			int nHeight = 0;

			// A zero mNativeContext means native state is gone, so queued events are logged and
			// dropped.
			if (mRender.mNativeContext == 0) {
				Log.w(ASurfaceRenderer.TAG_LOG, "ASurfaceRender went away with unhandled events");
				return;
			}

			switch (msg.what) {
			case SURFACE_SET_VIDEO_SIZE:
				nWidth = msg.arg1;
				nHeight = msg.arg2;
				if (mRender.mOnVideoSizeChangedListener != null) {
					// For example, what 5 with arg1 1280 and arg2 720 reports a 1280x720 video to
					// the listener.
					mRender.mOnVideoSizeChangedListener.onVideoSizeChanged(mRender, nWidth, nHeight);
				}
				break;
			// Render events need no work here, since drawing happens in postRender.
			case SURFACE_RENDER:
				break;
			default:
				Log.e(ASurfaceRenderer.TAG_LOG, "Unknown message type " + msg.what);
				break;
			}
		}
	}

	///////////////////////////////////////////////////////
	// reference
	///////////////////////////////////////////////////////
	long mNativeContext;

}
