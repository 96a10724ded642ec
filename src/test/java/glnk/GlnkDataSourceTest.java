package glnk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import glnk.client.GlnkClient;
import glnk.media.AView;
import glnk.media.AViewRenderer;
import glnk.media.GlnkDataSource;
import glnk.media.GlnkDataSourceListener;
import glnk.media.GlnkPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Live play of a seed camera through the data source, player and renderer, on the device
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GlnkDataSourceTest {
    private final List<String> events = new ArrayList<>();
    private final List<String> sizes = new ArrayList<>();
    private GlnkDataSource dataSource;

    private void play(String id, String account, String password) {
        Context context = RuntimeEnvironment.getApplication();
        AViewRenderer renderer = new AViewRenderer(context, new AView(context));
        renderer.setOnVideoSizeChangedListener((r, width, height) -> sizes.add(width + "x" + height));
        dataSource = new GlnkDataSource(GlnkClient.getInstance());
        dataSource.setMetaData(id, account, password, 0, 1, 2);
        dataSource.setGlnkDataSourceListener(new Recorder());
        GlnkPlayer player = new GlnkPlayer();
        player.prepare();
        player.setDataSource(dataSource);
        player.setDisplay(renderer);
        player.start();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsAndTalksToSeedCamera() {
        play("GL100001", "admin", "cam123");
        assertEquals(Arrays.asList("connecting", "connected 0", "authorized 1"), events);
        assertEquals(Arrays.asList("640x360"), sizes);

        assertEquals(0, dataSource.startTalking());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dataSource.isTalking());
        assertEquals("talking 1", events.get(3));
    }

    @Test
    public void wrongPasswordIsRefused() {
        play("GL100001", "admin", "wrong");
        assertEquals(Arrays.asList("connecting", "connected 0", "authorized 2", "disconnected -3"), events);
        assertEquals(-1, dataSource.startTalking());
    }

    private class Recorder implements GlnkDataSourceListener {
        public void onConnecting() { events.add("connecting"); }
        public void onConnected(int errorId, String connectType, int myWanIp) { events.add("connected " + errorId); }
        public void onAuthorized(int errorId) { events.add("authorized " + errorId); }
        public void onDisconnected(int errorId) { events.add("disconnected " + errorId); }
        public void onTalkingResp(int result) { events.add("talking " + result); }
        public void onModeChanged(int mode, String connectType, int myWanIp) { }
        public void onDataRate(int dataRate) { }
        public void onReConnecting() { }
        public void onEndOfFileCtrl(int errCode) { }
        public void onRemoteFileResp(int curPos, int fileNum, int arg) { }
        public void onRemoteFileEOF() { }
        public void onRecvDevRecVersion(int errcode, int isLocal) { }
        public void onIOCtrl(int type, byte[] data) { }
        public void onIOCtrlByManu(byte[] data) { }
    }
}
