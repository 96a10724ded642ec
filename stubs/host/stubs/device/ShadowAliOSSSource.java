// Stand-in for the native cloud-storage source of the camera SDK: on start it downloads the
// object at the download address (an http address, fetched through the JVM's proxy settings)
// on its own thread, hands its length and bytes to the callback, then posts the data rate and
// the end (the length, or -1 when the object can't be had). No decoder is rebuilt: the object
// always comes as file data.
package stubs.device;

import glnk.cloud.AliOSSSource;

import java.lang.ref.WeakReference;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AliOSSSource.class)
public class ShadowAliOSSSource {
    private static final int ONDATARATE = 10;
    private static final int ONENDS = 20;

    private WeakReference<?> ref;
    private String download;

    @Implementation
    protected void native_setup(Object sourceRef) {
        ref = (WeakReference<?>) sourceRef;
    }

    @Implementation
    protected int native_setMetaData(String aesCiphertext, String download, String bucket, boolean switchDecode) {
        this.download = download;
        return 0;
    }

    @Implementation
    protected int native_start() {
        if (download == null) {
            return -1;
        }
        String address = download;
        new Thread(() -> {
            long begin = System.currentTimeMillis();
            byte[] data = Device.fetch(address);
            Object source = ref.get();
            if (source == null) {
                return;
            }
            if (data != null) {
                Device.call(AliOSSSource.class, source, "_onFileLength_", data.length);
                Device.call(AliOSSSource.class, source, "_onFileData_", data);
                long ms = Math.max(1, System.currentTimeMillis() - begin);
                post(ONDATARATE, (int) (data.length * 1000L / ms));
            }
            post(ONENDS, data == null ? -1 : data.length);
        }, "AliOSSSource").start();
        return 0;
    }

    private void post(int what, int arg1) {
        Device.call(AliOSSSource.class, null, "postEventFromNative", ref, what, arg1, 0, null);
    }
}
