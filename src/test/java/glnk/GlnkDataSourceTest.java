/*
 * Plays a seeded camera through GlnkPlayer under Robolectric, for live video, talking and recorded
 * files. Each test builds a live or recorded data source, and play() hands it with a renderer to a
 * new player and then runs the main looper so that queued callbacks are delivered. The inner
 * Recorder writes listener callbacks into events as short strings, and the size listener writes
 * "WxH" strings into sizes. JUnit makes a new instance for each test, so both lists start empty.
 * Assertions compare whole lists, which checks the order of the callbacks as well as their values.
 */
package glnk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.SurfaceView;

import glnk.client.GlnkClient;
import glnk.media.ASurfaceRenderer;
import glnk.media.AView;
import glnk.media.AViewRenderer;
import glnk.media.BaseDataSource;
import glnk.media.GlnkDataSource;
import glnk.media.GlnkDataSourceListener;
import glnk.media.GlnkPlayer;
import glnk.media.GlnkVodDataSource;
import glnk.media.VideoRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Live and recorded play of a seed camera through the data sources, player and renderers, on
 * the device stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GlnkDataSourceTest {
    /**
     * Callback log in arrival order. Tests compare whole lists, so an added, missing or reordered
     * callback fails them, and later entries are read by index, as events.get(3) is after talking
     * starts.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Holds one "WxH" string per size change the renderer reports, for example "640x360" for the
     * live stream and "1280x720" for recorded files.
     */
    private final List<String> sizes = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Wires one source and one renderer to a new player, then runs the main looper until idle so
     * callbacks posted there during start have run before the caller asserts. The size listener is
     * set first so that the first size report is not missed. The player calls then go prepare,
     * data source, display, start.
     */
    private void play(BaseDataSource source, VideoRenderer renderer) {
        renderer.setOnVideoSizeChangedListener((r, width, height) -> sizes.add(width + "x" + height));
        GlnkPlayer player = new GlnkPlayer();
        player.prepare();
        player.setDataSource(source);
        player.setDisplay(renderer);
        player.start();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsAndTalksToSeedCamera() {
        GlnkDataSource dataSource = new GlnkDataSource(GlnkClient.getInstance());
        dataSource.setMetaData("GL100001", "admin", "cam123", 0, 1, 2);
        dataSource.setGlnkDataSourceListener(new Recorder());
        play(dataSource, new AViewRenderer(context, new AView(context)));
        assertEquals(Arrays.asList("connecting", "connected 0", "authorized 1"), events);
        assertEquals(Arrays.asList("640x360"), sizes);

        assertEquals(0, dataSource.startTalking());
        // startTalking returns 0 at once, but the talk response arrives only after the looper runs
        // again, and it becomes the fourth event.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dataSource.isTalking());
        assertEquals("talking 1", events.get(3));
    }

    @Test
    public void surfaceRendererShowsLiveVideo() {
        ASurfaceRenderer renderer = new ASurfaceRenderer(context, new SurfaceView(context));
        // There is no frame before playing, so the later width of 640 can only come from this
        // play.
        assertNull(renderer.getFrame());
        GlnkDataSource dataSource = new GlnkDataSource(GlnkClient.getInstance());
        dataSource.setMetaData("GL100001", "admin", "cam123", 0, 1, 2);
        // No listener is set here, so events stays empty and only sizes and the frame are checked.
        play(dataSource, renderer);
        assertEquals(Arrays.asList("640x360"), sizes);
        assertEquals(640, renderer.getFrame().getWidth());
    }

    @Test
    public void searchesAndPlaysRecordedFiles() {
        GlnkVodDataSource vod = new GlnkVodDataSource(GlnkClient.getInstance());
        vod.setMetaData("GL100001", "admin", "cam123", 0, 0, 1);
        vod.setGlnkDataSourceListener(new Recorder());
        play(vod, new AViewRenderer(context, new AView(context)));
        // The request returns 0 at once, and the file-list and end-of-files callbacks come during
        // the next idle.
        assertEquals(0, vod.remoteFileRequest("20240503"));
        shadowOf(Looper.getMainLooper()).idle();
        // Recorder writes onRemoteFileResp(curPos, fileNum, arg) as "files curPos fileNum", so
        // "files 0 2" means position 0 of two files. The arg value is not checked.
        assertEquals(Arrays.asList("connecting", "connected 0", "authorized 1", "files 0 2", "end of files"), events);
        assertEquals(Arrays.asList("1280x720", "1280x720"), sizes);
    }

    @Test
    public void recordsOfOfflineCameraAreRefused() {
        GlnkVodDataSource vod = new GlnkVodDataSource(GlnkClient.getInstance());
        vod.setMetaData("GL100002", "admin", "cam456", 0, 0, 1);
        vod.setGlnkDataSourceListener(new Recorder());
        play(vod, new AViewRenderer(context, new AView(context)));
        // The second seeded camera never reports connected or authorized: its listener sees
        // connecting and then a disconnect with -2.
        assertEquals(Arrays.asList("connecting", "disconnected -2"), events);
    }

    /**
     * Turns only the callbacks the tests assert on into strings. The other callbacks have empty
     * bodies and leave no trace, and arguments such as connectType and myWanIp are dropped.
     */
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
        public void onRemoteFileResp(int curPos, int fileNum, int arg) { events.add("files " + curPos + " " + fileNum); }
        public void onRemoteFileEOF() { events.add("end of files"); }
        public void onRecvDevRecVersion(int errcode, int isLocal) { }
        public void onIOCtrl(int type, byte[] data) { }
        public void onIOCtrlByManu(byte[] data) { }
    }
}
