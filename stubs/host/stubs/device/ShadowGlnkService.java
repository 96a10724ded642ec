// Stand-in for the native device-status service of the camera SDK: version strings, the name
// server, the lookup server's address, and the status of every seed camera when a listener is
// set (1 online, 0 offline).
package stubs.device;

import glnk.io.GlnkService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(GlnkService.class)
public class ShadowGlnkService {
    private static final int DEV_STATE_CHG = 1;
    private static String nameserver = "";

    @RealObject
    private GlnkService real;
    private Object ref;

    @Implementation
    protected void native_setup(Object serviceRef) {
        ref = serviceRef;
        ReflectionHelpers.setField(real, "mNativeContext", Device.attach(this));
    }

    @Implementation
    protected static String native_getGlnkIOVersion() {
        return "device stand-in 1.0";
    }

    @Implementation
    protected static String native_getGlnkBuildDate() {
        return "device stand-in";
    }

    @Implementation
    protected static int native_setNameserver(String server) {
        nameserver = server;
        return 0;
    }

    @Implementation
    protected static String native_getNameserver() {
        return nameserver;
    }

    @Implementation
    protected static String native_getLBSAddr() {
        return Device.LBS;
    }

    @Implementation
    protected int native_lookUpState() {
        for (Device.Camera camera : Device.cameras()) {
            Device.call(GlnkService.class, null, "postEventFromNative", ref, DEV_STATE_CHG,
                    camera.online ? 1 : 0, 0, camera.id);
        }
        return 0;
    }

    @Implementation
    protected void native_release() {
        Device.detach(ReflectionHelpers.<Long>getField(real, "mNativeContext"));
        ReflectionHelpers.setField(real, "mNativeContext", 0L);
    }
}
