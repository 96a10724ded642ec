// Stand-in for the native LAN search of the camera SDK: from its own thread it reports every
// online seed camera at this machine's address, then the end of the search.
package stubs.device;

import glnk.client.indep.LanSearchIndep;

import java.lang.ref.WeakReference;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LanSearchIndep.class)
public class ShadowLanSearchIndep {
    private WeakReference<?> ref;
    private volatile boolean stopped;

    @Implementation
    protected void native_setup(Object searchRef) {
        ref = (WeakReference<?>) searchRef;
    }

    @Implementation
    protected int native_start(int bctime, int maxdev) {
        stopped = false;
        new Thread(() -> {
            for (Device.Camera camera : Device.cameras()) {
                if (camera.online && !stopped) {
                    report("onLanSearchResult", camera.id, Device.LAN_ADDRESS);
                }
            }
            report("onLanSearchFinish");
        }, "LanSearch").start();
        return 0;
    }

    @Implementation
    protected int native_stop() {
        stopped = true;
        return 0;
    }

    private void report(String name, Object... args) {
        Object search = ref.get();
        if (search != null) {
            Device.call(LanSearchIndep.class, search, name, args);
        }
    }
}
