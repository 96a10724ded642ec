// Stand-in for the native side of the camera SDK's live data source: its events come from its
// ShadowDataChannel; playing, audio, talking and remote files are the channel's.
package stubs.device;

import glnk.media.GlnkDataSource;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(GlnkDataSource.class)
public class ShadowGlnkDataSource {
    @RealObject
    private GlnkDataSource real;
    private ShadowDataChannel channel;

    @Implementation
    protected void native_setup(long channelContext) {
        channel = Device.at(channelContext);
        channel.sink = (what, arg1, arg2, obj) ->
                Device.call(GlnkDataSource.class, null, "postEventFromNative", real, what, arg1, arg2, obj);
        ReflectionHelpers.setField(real, "mNativeContext", Device.attach(this));
    }

    @Implementation
    protected void native_release() {
        Device.detach(ReflectionHelpers.<Long>getField(real, "mNativeContext"));
    }

    @Implementation
    protected int native_setPlayerDataSource(long player) {
        ((ShadowGlnkPlayer) Device.at(player)).source = channel;
        return 0;
    }

    @Implementation
    protected int native_getAudioMode(int type) {
        return channel.getAudioMode(type);
    }

    @Implementation
    protected int native_setAudioMode(int type, int mode) {
        return channel.setAudioMode(type, mode);
    }

    @Implementation
    protected int native_startTalking(int type) {
        return channel.startAudio(type);
    }

    @Implementation
    protected boolean native_isTalking(int type) {
        return channel.isAudioOn(type);
    }

    @Implementation
    protected int native_stopTalking(int type) {
        return channel.stopAudio(type);
    }

    @Implementation
    protected int native_remoteFileRequest(String uri) {
        return channel.remoteFile(uri);
    }
}
