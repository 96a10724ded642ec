// Stand-in for the native media player of the camera SDK: it links a data source and a renderer,
// starts the source on start, and passes the stream's video size to itself and the renderer.
package stubs.device;

import glnk.media.GlnkPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(GlnkPlayer.class)
public class ShadowGlnkPlayer {
    private static final int MEDIA_SET_VIDEO_SIZE = 5;

    @RealObject
    private GlnkPlayer real;
    private Object ref;
    private long handle;
    Device.Source source;
    Device.Screen screen;

    @Implementation
    protected void native_setup(Object playerRef) {
        ref = playerRef;
        handle = Device.attach(this);
        ReflectionHelpers.setField(real, "mNativeContext", handle);
    }

    @Implementation
    protected void _start() {
        if (source != null) {
            source.play(this);
        }
    }

    @Implementation
    protected void _stop() {
        if (source != null) {
            source.stopPlaying();
        }
    }

    @Implementation
    protected void _release() {
        _stop();
        Device.detach(handle);
        ReflectionHelpers.setField(real, "mNativeContext", 0L);
    }

    /** The stream's first frame is known: its size goes to the player's and the renderer's events. */
    void video(int width, int height) {
        Device.call(GlnkPlayer.class, null, "postEventFromNative", ref, MEDIA_SET_VIDEO_SIZE, width, height, null);
        if (screen != null) {
            screen.show(width, height);
        }
    }
}
