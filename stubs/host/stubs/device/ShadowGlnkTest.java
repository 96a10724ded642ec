// Stand-in for the native connection test of the camera SDK: resolving the lookup server
// (step 1), the lookup server knowing the device id (step 3) and the device being reachable
// (step 5), each answered as "result:value" with 0 for success.
package stubs.device;

import glnk.io.GlnkTest;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GlnkTest.class)
public class ShadowGlnkTest {
    private final Map<Integer, String> steps = new ConcurrentHashMap<>();

    @Implementation
    protected int native_start(String gid) {
        steps.clear();
        try {
            steps.put(1, "0:" + InetAddress.getByName(Device.LBS).getHostAddress());
        } catch (UnknownHostException e) {
            steps.put(1, "-1:" + Device.LBS);
        }
        Device.Camera camera = Device.find(gid);
        steps.put(3, (camera != null ? "0:" : "-1:") + gid);
        steps.put(5, camera != null && camera.online ? "0:online" : "-1:offline");
        return 0;
    }

    @Implementation
    protected String native_arriveAt(int step) {
        return steps.get(step);
    }

    @Implementation
    protected void native_stop() {
        steps.clear();
    }
}
