/*
 * Drives the video tab of MainActivity (tab 1), its grid of cameras and the VideoActivity live
 * view under Robolectric, signed in before each test. openTab fills the shared main and grid
 * fields, and cell returns a bound grid cell or null, so waits can poll it. A click in a cell
 * records the intent that startLive builds the live view from, idling five seconds so sizing and
 * player start have run. Device.find gives the recorded moves of a camera, and the GlnkDataSource
 * and player flags show how the view switches between listening and talking.
 */
package com.altevel.ui.video;

import static com.altevel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.TestSupport;
import com.altevel.base.UserManager;
import com.altevel.bean.VideoItemResponse;
import com.altevel.ui.fragment.VideoFragment;
import com.altevel.ui.start.MainActivity;

import glnk.media.AViewRenderer;
import glnk.media.GlnkDataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.backend.Backend;
import stubs.device.Device;

/**
 * The video tab and the live view against the backend stand-in (seed user 13800000000, cameras
 * GL100001 online and GL100002 offline) and the camera device stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {
    /**
     * Both fields are set by openTab; grid is the video tab's RecyclerView.
     */
    private MainActivity main;
    private RecyclerView grid;

    @Before
    public void setUp() {
        TestSupport.signIn("seed-token-2001");
    }

    @Test
    public void tabPlaysCamerasAndLiveViewMovesAndTalks() {
        openTab();
        // Waits until both cells are bound and settled: the second shows its offline label and the
        // first its video window.
        waitFor(() -> cell(1) != null && cell(1).findViewById(R.id.device_offline).getVisibility() == View.VISIBLE
                && cell(0).findViewById(R.id.video_window0).getVisibility() == View.VISIBLE);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("客厅", ((TextView) cell(0).findViewById(R.id.device_name)).getText().toString());
        assertEquals(View.INVISIBLE, cell(0).findViewById(R.id.progressbar).getVisibility());
        assertEquals(View.INVISIBLE, cell(0).findViewById(R.id.device_offline).getVisibility());
        assertEquals(View.INVISIBLE, cell(1).findViewById(R.id.video_window0).getVisibility());
        View window = cell(0).findViewById(R.id.video_window0);
        // The renderer is read reflectively from the "renderer" field of the window's first child.
        AViewRenderer renderer = ReflectionHelpers.getField(((ViewGroup) window).getChildAt(0), "renderer");
        RectF picture = new RectF(0, 0, 640, 360);   // the stream the cell plays
        // The matrix stays identity until the stream has been fitted to the window.
        waitFor(() -> !renderer.getMatrix().isIdentity());
        // Mapping a 640 by 360 picture through the matrix must land inside the window's layout
        // size, so the stream is scaled to fit.
        renderer.getMatrix().mapRect(picture);
        assertTrue(new RectF(0, 0, window.getLayoutParams().width, window.getLayoutParams().height).contains(picture));

        ((ViewGroup) cell(0).findViewById(R.id.video_window0)).getChildAt(0).performClick();
        VideoActivity live = startLive(shadowOf(main).getNextStartedActivity());
        // After start the progress bar is gone, the source is listening and the microphone is
        // muted.
        assertEquals(View.GONE, live.progressBar.getVisibility());
        GlnkDataSource source = (GlnkDataSource) live.player.getDataSource();
        assertTrue(source.isTracking());
        assertTrue(live.player.isMicrophoneMute());

        // The device records each move command it receives; the last two must be those of the up
        // and left clicks, in that order.
        List<Integer> moves = Device.find("GL100001").moves;
        live.findViewById(R.id.up_control).performClick();
        live.findViewById(R.id.left_control).performClick();
        assertEquals(Arrays.asList(9, 11), moves.subList(moves.size() - 2, moves.size()));

        // Pressing speak starts talking, stops listening and mutes the speaker; releasing reverses
        // all three.
        live.speakButton.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertTrue(source.isTalking());
        assertFalse(source.isTracking());
        assertTrue(live.player.isSpeakerMute());
        live.speakButton.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertFalse(source.isTalking());
        assertTrue(source.isTracking());
        assertFalse(live.player.isSpeakerMute());
    }

    @Test
    public void offlineCameraFinishesLiveViewWithItsMessage() {
        openTab();
        waitFor(() -> cell(1) != null);
        ((ViewGroup) cell(1).findViewById(R.id.video_window0)).getChildAt(0).performClick();
        VideoActivity live = startLive(shadowOf(main).getNextStartedActivity());
        // The live view finishes at once and shows the offline message.
        assertTrue(live.isFinishing());
        assertEquals("设备离线", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredLoginAndEmptyListShowTheirMessages() {
        // A rejected token must lead to the re-login flow.
        UserManager.getInstance().setToken("expired");
        openTab();
        TestSupport.waitForLoginAgain();

        // Registers a token for an account with no cameras, under the lock because request threads
        // read the same state.
        synchronized (Backend.class) {
            Backend.state().getAsJsonObject("tokens").addProperty("seed-token-2004", "13500000000");
        }
        UserManager.getInstance().setToken("seed-token-2004");
        openTab();
        waitFor(() -> "暂无摄像头数据".equals(ShadowToast.getTextOfLatestToast()));
        // With an empty list no adapter is set on the grid.
        assertNull(grid.getAdapter());
    }

    @Test
    public void reloadShowsTheNewListAndAnEmptyReplyItsMessage() throws Exception {
        openTab();
        waitFor(() -> cell(1) != null);
        // Removes the first camera under the lock so the next list reply holds only the second.
        synchronized (Backend.class) {
            Backend.state().getAsJsonArray("cameras").remove(0);
        }
        // Switching to tab 0 and back makes the tab load its list again.
        main.selectTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        main.selectTab(1);
        waitFor(() -> grid.getAdapter().getItemCount() == 1 && cell(0) != null);
        assertEquals("卧室", ((TextView) cell(0).findViewById(R.id.device_name)).getText().toString());

        // VideoListCallback is built by reflection and bound to the fragment tagged "two"; a null
        // response must show the empty-list message.
        Object callback = ReflectionHelpers.callConstructor(Class.forName("com.altevel.ui.fragment.VideoListCallback"),
                ClassParameter.from(VideoFragment.class, main.getSupportFragmentManager().findFragmentByTag("two")));
        ReflectionHelpers.callInstanceMethod(callback, "onSuccess", ClassParameter.from(VideoItemResponse.class, null));
        assertEquals("暂无摄像头数据", ShadowToast.getTextOfLatestToast());
    }

    private void openTab() {
        main = TestSupport.openTab(1);
        grid = TestSupport.tab(main, 1).findViewById(R.id.rcv);
    }

    private View cell(int position) {
        // Returns null while the row is not yet bound, so callers can wait on it.
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Starts the live view and lets its sizing, player start and listening mode run. */
    private static VideoActivity startLive(Intent intent) {
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        VideoActivity live = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // Five seconds of idling lets the live view's sizing, player start and listening mode run
        // before the caller checks them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return live;
    }

    private static MotionEvent touch(int action) {
        // Down time and event time are the same, and the touch lands at (10, 10) inside the
        // button.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }
}
