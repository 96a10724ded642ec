// Stand-in for the native side of the camera SDK's SurfaceView renderer: it hands its
// player a Device.Screen, which shows each stream as a blank frame.
package stubs.device;

import glnk.media.ASurfaceRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(ASurfaceRenderer.class)
public class ShadowASurfaceRenderer {
    @RealObject
    private ASurfaceRenderer real;
    private Device.Screen screen;

    @Implementation
    protected void native_setup(Object rendererRef) {
        screen = new Device.Screen(ASurfaceRenderer.class, rendererRef);
        ReflectionHelpers.setField(real, "mNativeContext", Device.attach(this));
    }

    @Implementation
    protected int native_setPlayerRenderer(long player) {
        ((ShadowGlnkPlayer) Device.at(player)).screen = screen;
        return 0;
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
}
