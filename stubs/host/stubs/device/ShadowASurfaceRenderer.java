// Stand-in for the native side of the camera SDK's SurfaceView renderer: no decoder is rebuilt;
// for each stream it prepares a blank frame of the stream's size, reports the size and asks
// for the frame to be drawn.
package stubs.device;

import android.graphics.Bitmap;

import glnk.media.ASurfaceRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(ASurfaceRenderer.class)
public class ShadowASurfaceRenderer implements Device.Screen {
    private static final int SURFACE_SET_VIDEO_SIZE = 5;

    @RealObject
    private ASurfaceRenderer real;
    private Object ref;
    private int width;
    private int height;

    @Implementation
    protected void native_setup(Object rendererRef) {
        ref = rendererRef;
        ReflectionHelpers.setField(real, "mNativeContext", Device.attach(this));
    }

    @Implementation
    protected int native_setPlayerRenderer(long player) {
        ((ShadowGlnkPlayer) Device.at(player)).screen = this;
        return 0;
    }

    @Implementation
    protected int getVideoWidth() {
        return width;
    }

    @Implementation
    protected int getVideoHeight() {
        return height;
    }

    @Implementation
    protected int nativeLockRender() {
        return 0;
    }

    @Implementation
    protected void native_release() {
        Device.detach(ReflectionHelpers.<Long>getField(real, "mNativeContext"));
        ReflectionHelpers.setField(real, "mNativeContext", 0L);
    }

    @Override
    public void show(int width, int height) {
        this.width = width;
        this.height = height;
        Bitmap frame = (Bitmap) Device.call(ASurfaceRenderer.class, null, "prepareBitmap", ref, width, height);
        Device.call(ASurfaceRenderer.class, null, "postEventFromNative", ref, SURFACE_SET_VIDEO_SIZE, width, height, null);
        Device.call(ASurfaceRenderer.class, null, "postRender", ref, frame);
    }
}
