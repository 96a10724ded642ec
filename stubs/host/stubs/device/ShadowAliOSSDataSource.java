// Stand-in for the native cloud playback data source of the camera SDK: when its player starts,
// it downloads the object whose address is the value of setMetaData (an http address, fetched
// through the JVM's proxy settings) on its own thread, then posts the data rate and the end
// (the length, or -1 when the object can't be had). No decoder is rebuilt.
package stubs.device;

import glnk.media.AliOSSDataSource;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AliOSSDataSource.class)
public class ShadowAliOSSDataSource implements Device.Source {
    private static final int ONDATARATE = 10;
    private static final int ONENDS = 20;

    private Object ref;
    private String address;

    @Implementation
    protected void native_setup(Object sourceRef) {
        ref = sourceRef;
    }

    @Implementation
    protected int native_setMetaData(String metaKey, String metaValue, String mimeType) {
        address = metaValue;
        return 0;
    }

    @Implementation
    protected int native_setPlayerDataSource(long player) {
        ((ShadowGlnkPlayer) Device.at(player)).source = this;
        return 0;
    }

    @Override
    public void play(ShadowGlnkPlayer player) {
        String object = address;
        new Thread(() -> {
            long begin = System.currentTimeMillis();
            byte[] data = object == null ? null : Device.fetch(object);
            if (data != null) {
                long ms = Math.max(1, System.currentTimeMillis() - begin);
                post(ONDATARATE, (int) (data.length * 1000L / ms));
            }
            post(ONENDS, data == null ? -1 : data.length);
        }, "AliOSSDataSource").start();
    }

    @Override
    public void stopPlaying() {
    }

    private void post(int what, int arg1) {
        Device.call(AliOSSDataSource.class, null, "postEventFromNative", ref, what, arg1, 0, null);
    }
}
