// Stand-in for the native data channel of the camera SDK: it connects to a seed camera by id,
// account and password and reports connecting, connected, authorized, talk responses, remote file
// answers and disconnect codes through the sink of its data source or JNIDataAdapter.
package stubs.device;

import glnk.client.DataChannel;
import glnk.io.GlnkCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(DataChannel.class)
public class ShadowDataChannel implements Device.Source {
    /** Disconnect codes: unknown id, camera offline, wrong account or password. */
    static final int NO_SUCH_ID = -1;
    static final int OFFLINE = -2;
    static final int LOGIN_FAILED = -3;

    @RealObject
    private DataChannel real;
    private long handle;
    private String gid;
    private String username;
    private String passwd;
    private int streamType;
    Device.Sink sink;
    private ShadowGlnkPlayer player;
    /** The camera while the channel is logged in to it. */
    private Device.Camera camera;
    private final int[] audioMode = new int[3];
    private final boolean[] audioOn = new boolean[3];

    @Implementation
    protected void native_setup(Object service, int servType) {
        handle = Device.attach(this);
        ReflectionHelpers.setField(real, "mNativeContext", handle);
    }

    @Implementation
    protected int native_setMetaData(byte[] gid, byte[] username, byte[] passwd, int channelNo, int streamType, int dataType) {
        this.gid = new String(gid);
        this.username = new String(username);
        this.passwd = new String(passwd);
        this.streamType = streamType;
        return 0;
    }

    @Implementation
    protected int native_start() {
        connect();
        return 0;
    }

    @Implementation
    protected void native_stop() {
        camera = null;
        player = null;
        Arrays.fill(audioOn, false);
    }

    @Implementation
    protected int native_sendPTZCmd(int cmd, int speed) {
        if (camera == null) {
            return -1;
        }
        camera.moves.add(cmd);
        return 0;
    }

    @Implementation
    protected void native_release() {
        native_stop();
        sink = null;
        Device.detach(handle);
    }

    /** The player's start: connects unless logged in already, then streams to the player. */
    @Override
    public void play(ShadowGlnkPlayer p) {
        player = p;
        if (camera == null) {
            connect();
        } else {
            showVideo();
        }
    }

    @Override
    public void stopPlaying() {
        player = null;
    }

    private void connect() {
        post(1, 0, 0, null);
        Device.Camera c = Device.find(gid);
        if (c == null) {
            post(3, NO_SUCH_ID, 0, null);
            return;
        }
        if (!c.online) {
            post(3, OFFLINE, 0, null);
            return;
        }
        post(2, 0, 0, "P2P");
        if (!c.deviceaccount.equals(username) || !c.devicepwd.equals(passwd)) {
            post(5, GlnkCode.ResponseCode.USER_PWD_ERROR, 0, null);
            post(3, LOGIN_FAILED, 0, null);
            return;
        }
        camera = c;
        post(5, GlnkCode.ResponseCode.RESPONSECODE_SUCC, 0, null);
        showVideo();
    }

    /** The main stream comes at 1280x720, every other one at 640x360. */
    private void showVideo() {
        if (player != null) {
            boolean main = streamType == GlnkCode.TLV_STREAM_MAIN;
            player.video(main ? 1280 : 640, main ? 720 : 360);
        }
    }

    int getAudioMode(int type) {
        return audioMode[type];
    }

    int setAudioMode(int type, int mode) {
        audioMode[type] = mode;
        return 0;
    }

    /** Talking (2) or listening (1): refused before login, else answered with a talk response. */
    int startAudio(int type) {
        if (camera == null) {
            return -1;
        }
        audioOn[type] = true;
        post(9, GlnkCode.ResponseCode.RESPONSECODE_SUCC, 0, null);
        return 0;
    }

    boolean isAudioOn(int type) {
        return audioOn[type];
    }

    int stopAudio(int type) {
        audioOn[type] = false;
        return 0;
    }

    /**
     * Searches the camera's recorded files whose names start with uri: answers with the count
     * (position 0 in the high 16 bits), then plays the files found and reports their end.
     */
    int remoteFile(String uri) {
        if (camera == null) {
            return -1;
        }
        List<String> found = new ArrayList<>();
        for (String name : camera.records) {
            if (name.startsWith(uri)) {
                found.add(name);
            }
        }
        post(51, found.size(), 0, null);
        if (!found.isEmpty()) {
            showVideo();
            post(59, 0, 0, null);
        }
        return 0;
    }

    private void post(int what, int arg1, int arg2, Object obj) {
        if (sink != null) {
            sink.post(what, arg1, arg2, obj);
        }
    }
}
