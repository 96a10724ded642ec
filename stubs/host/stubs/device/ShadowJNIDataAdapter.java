// Stand-in for the native side of the camera SDK's JNIDataAdapter: it takes the events of a data
// channel and posts them to the adapter's Java side.
package stubs.device;

import glnk.client.JNIDataAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIDataAdapter.class)
public class ShadowJNIDataAdapter {
    private ShadowDataChannel channel;

    @Implementation
    protected void native_setup(Object adapterRef, long channelContext) {
        channel = Device.at(channelContext);
        channel.sink = (what, arg1, arg2, obj) ->
                Device.call(JNIDataAdapter.class, null, "postEventFromNative", adapterRef, what, arg1, arg2, obj);
    }

    @Implementation
    protected void native_release() {
        if (channel != null) {
            channel.sink = null;
            channel = null;
        }
    }
}
