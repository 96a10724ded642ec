package glnk.media;

/**
 * Interface definition of a callback to be invoked when the
 * video size is first known or updated
 * 
 *
 */
public interface VideoRenderer$OnVideoSizeChangedListener {
    /**
     * Called to indicate the video size
     * 
     * @param renderer the renderer whose video size changed.
     * @param width the width of the video
     * @param height the height of the video
     */
    void onVideoSizeChanged(VideoRenderer renderer, int width, int height);
}
