package glnk.media;

import android.graphics.Bitmap;
import android.view.View;

/**
 * this class is the video renderer of glnk player. This is a abstract
 * class, you can extends it to custom your renderer.
 * 
 */
public abstract class VideoRenderer {
    /*
     * Renderer type
     */
	public static final int RENDERER_SURFACE = 1;
	public static final int RENDERER_VIEW = 2;

	/**
	 * Stored as given; null clears it.
	 */
	protected OnVideoSizeChangedListener mOnVideoSizeChangedListener;

	/**
	 * GlnkPlayer.setDisplay ignores this return value.
	 */
	int setPlayerRenderer(long mediaplayer) {
		return -1;
	}
	
   /**
    * GlnkPlayer.start ignores this -1 default.
    */
   public int start(){
    	return -1;
    }
    
    public void stop(){
    	return;//do nothing currently
    }

    public Bitmap getFrame(){
    	return null;
    }
    
    /**
     * Return real width.
     * @return the real width of video playing.
     */
    public int getVideoWidth() {
        // Zero is also what GlnkPlayer reports when no renderer is set.
        return 0;
    }
    
    /**
     * Return real height.
     * @return the real height of video playing.
     */
    public int getVideoHeight() {
        return 0;
    }
    
    public void clearScreen() {
		return;
	}
    
    public abstract View getView();
    /**
	 * Releases resources associated with handling output.
	 */
	public abstract void release();
	
    /**
     * GlnkPlayer.setDisplay accepts a renderer only when this returns 1. With the -1 default,
     * setDisplay throws.
     */
    int lockRenderer(){
    	return -1;
    }
    
    /**
     * Called by GlnkPlayer.stop; the return value is ignored.
     */
    int unlockRenderer(){
    	return -1;
    }
    
	/**
	 * Register a callback to be invoked when the media source video size
	 * changes.
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		this.mOnVideoSizeChangedListener = listener;
	}

	/**
	 * Interface definition of a callback to be invoked when the
	 * video size is first known or updated
	 * 
	 *
	 */
	public interface OnVideoSizeChangedListener {
	    /**
	     * Called to indicate the video size
	     * 
	     * @param renderer the renderer whose video size changed.
	     * @param width the width of the video
	     * @param height the height of the video
	     */
	    void onVideoSizeChanged(VideoRenderer renderer, int width, int height);
	}
    
}
