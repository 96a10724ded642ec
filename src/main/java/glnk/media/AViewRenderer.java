/*
 * Renders native video frames through an AView. Native code fills the bitmap returned by
 * prepareBitmap, and postRender only schedules a redraw with postInvalidate. onRender, given a
 * canvas, paints that bitmap through the current matrix while the native render lock is held.
 * Native events are re-posted to an inner EventHandler so the size listener runs on a looper
 * thread. clearScreen, start and stop control a one-shot black frame through isClearScreen.
 */
package glnk.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * (代码中使用AView)<br>
 * <br>
 * Description:VideoRenderer实现，主要用于视频渲染<br>
 */
public final class AViewRenderer extends VideoRenderer {

	///////////////////////////////////////////////////////
	// DECLARE
	///////////////////////////////////////////////////////

	private static final int SURFACE_RENDER = 1;
	/**
	 * Codes in Message.what from native events. The size code carries the width in arg1 and the
	 * height in arg2.
	 */
	private static final int SURFACE_SET_VIDEO_SIZE = 5;

	static String TAG_LOG = "AViewRenderer-Java";
	private AView mView = null;
	private Bitmap mCanvasBitmap = null;
	private Context mContext = null;
	private EventHandler mEventHandler = null;
	/**
	 * When true, the next onRender paints black instead of the frame and then resets it, so one
	 * request covers one draw.
	 */
	private boolean isClearScreen = false;

	private Matrix matrix = new Matrix();
	private Paint mPaint = new Paint();
	private PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
	private PorterDuffXfermode dstoverMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
	private PaintFlagsDrawFilter paintFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	/**
	 * Monitor for the bitmap swap and the renderer counter; drawing itself is guarded by the
	 * native render lock instead.
	 */
	private byte[] lock = new byte[0];
	private int rendererLocker = 0;

	VideoRenderer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;

	@SuppressLint("NewApi")
	public AViewRenderer(Context context, AView view) {
		mContext = context;

		mView = view;
		// The view is given this renderer before native setup; a null view makes the constructor
		// throw here.
		mView.setAViewRender(this);

		Looper looper;
		if ((looper = Looper.myLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else {
			mEventHandler = null;
		}

		mPaint.setAntiAlias(true);
		matrix.reset();

		// The counter starts at 0, so the first lockRenderer returns 1.
		rendererLocker = 0;
		native_setup(new WeakReference<Object>(this));
	}

	/**
	 * Draws on the caller's thread without the Java lock. The frame is read only while
	 * nativeLockRender returns 0 or more; a busy native side leaves the canvas cleared for this
	 * draw.
	 */
	protected void onRender(Canvas canvas) {
		try {
			mPaint.setXfermode(clearMode);
			canvas.drawPaint(mPaint);

			mPaint.setXfermode(dstoverMode);

			canvas.setDrawFilter(paintFilter);

			if (isClearScreen) {
				canvas.drawColor(Color.BLACK);
				// Black is drawn once; resetting the flag lets the following draw show frames
				// again.
				isClearScreen = false;
			} else {
				if (nativeLockRender() >= 0) {
					if (mCanvasBitmap != null) {
						canvas.drawBitmap(mCanvasBitmap, getMatrix(), null);
					}

					// Unlocks only after a successful lock, whether or not a bitmap existed.
					nativeUnlockRender();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Swaps in the new matrix and returns the old one by reference.
	 */
	public Matrix matrixChangeTo(Matrix value) {
		Matrix temp = getMatrix();
		setMatrix(value);
		return temp;
	}

	/**
	 * Returns the live matrix, so changes to it apply from the next draw.
	 */
	public Matrix getMatrix() {
		return matrix;
	}

	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}

	/**
	 * Allocates an RGB_565 buffer, for example 1920x1080 at 2 bytes a pixel is 4,147,200 bytes,
	 * then under lock recycles the old one and installs the new.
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

	/**
	 * Sets the flag and asks the view to redraw from any thread, so the next draw paints black.
	 */
	public void clearScreen() {
		isClearScreen = true;
		mView.postInvalidate();
	}

	int lockRenderer() {
		synchronized (lock) {
			return ++rendererLocker;
		}
	}
	
	int unlockRenderer() {
		synchronized (lock) {
			return --rendererLocker;
		}
	}

	/**
	 * Returns null when the native side is busy or when the copy throws, for example before any
	 * frame bitmap exists.
	 */
	public Bitmap getFrame() {
		Bitmap bitmap = null;
		if (nativeLockRender() >= 0) {
			try {
	        	bitmap = Bitmap.createBitmap(mCanvasBitmap);
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
			
			nativeUnlockRender();
		}

		return bitmap;
	}

	int setPlayerRenderer(long player_renderer) {
		return native_setPlayerRenderer(player_renderer);
	}

	/**
	 * Returns 0 and lets frames show again on the next draw.
	 */
	public int start() {
		isClearScreen = false;
		return 0;
	}

	/**
	 * Only sets the flag; black appears on the next draw, which this method does not request.
	 */
	public void stop() {
		isClearScreen = true;
	}

	/**
	 * The counter is set to -1 under lock, so a later lockRenderer returns 0. The frame buffer is
	 * then recycled, and native state is released last.
	 */
	public void release() {
		synchronized (lock) {
			rendererLocker = -1;
		}
		
		if (mCanvasBitmap != null) {
			mCanvasBitmap.recycle();
			mCanvasBitmap = null;
		}
		
		native_release();
	}

	public AView getView() {
		return mView;
	}

	public void setOnVideoSizeChangedListener(VideoRenderer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
		mOnVideoSizeChangedListener = onVideoSizeChangedListener;
	}

	///////////////////////////////////////////////////////
	// function
	///////////////////////////////////////////////////////

	public final native int getVideoWidth();

	public final native int getVideoHeight();

	/**
	 * 
	 * return value:0为可以绘制，负数为繁忙，不能绘制
	 */
	private final native int nativeLockRender();

	private final native void nativeUnlockRender();

	private final native int native_setPlayerRenderer(long player_renderer);

	private final native void native_release();

	private final native void native_setup(Object arg1);

	/**
	 * Called from native code; returns null if the renderer has been garbage collected.
	 */
	private static Bitmap prepareBitmap(Object player_ref, int width, int height) {
		AViewRenderer player = (AViewRenderer) ((WeakReference<?>) player_ref).get();
		return player == null ? null : player.onPrepareBitmap(width, height);
	}

	private static void releaseBitmap(Object player_ref, Bitmap bitmap) {
		AViewRenderer player = (AViewRenderer) ((WeakReference<?>) player_ref).get();

		if (player != null) {
			player.onReleaseBitmap(bitmap);
		}
	}

	/**
	 * Does not draw; it only schedules a redraw, so the frame is painted by the next onRender.
	 */
	private static void postRender(Object player_ref, Bitmap mBitmap) {
		AViewRenderer player = (AViewRenderer) ((WeakReference<?>) player_ref).get();

		if (player != null) {
			player.mView.postInvalidate();
		}
	}

	@SuppressWarnings("rawtypes")
	private static void postEventFromNative(Object player_ref, int what, int arg1, int arg2, Object obj) {
		AViewRenderer render = (AViewRenderer) ((WeakReference) player_ref).get();
		if (render == null) {
			return;
		}

		if (render.mEventHandler != null) {
			Message m = render.mEventHandler.obtainMessage(what, arg1, arg2, obj);
			render.mEventHandler.sendMessage(m);
		}
	}

	///////////////////////////////////////////////////////
	// event handler
	///////////////////////////////////////////////////////
	// Delivers events posted from native code on the handler's looper
	class EventHandler extends Handler {

		/**
		 * As a non-static inner class, it reads the enclosing renderer's listener field directly.
		 */
		private AViewRenderer mRender;

		public EventHandler(AViewRenderer render, Looper looper) {
			super(looper);
			mRender = render;
		}

		@Override
		public void handleMessage(Message msg) {
			int nWidth = 0;
			int nHeight = 0;

			// A zero mNativeContext means native state is gone, so events still queued are logged
			// and dropped.
			if (mRender.mNativeContext == 0) {
				Log.w(AViewRenderer.TAG_LOG, "AViewRenderer went away with unhandled events");
				return;
			}

			switch (msg.what) {
			case SURFACE_SET_VIDEO_SIZE:
				nWidth = msg.arg1;
				nHeight = msg.arg2;
				if (mOnVideoSizeChangedListener != null) {
					mOnVideoSizeChangedListener.onVideoSizeChanged(mRender, nWidth, nHeight);
				}
				break;
			// Render events need no work here; redraws come from postRender.
			case SURFACE_RENDER:
				break;
			default:
				Log.e(AViewRenderer.TAG_LOG, "Unknown message type " + msg.what);
				break;
			}
		}
	}

	///////////////////////////////////////////////////////
	// reference
	///////////////////////////////////////////////////////
	long mNativeContext;
}
