/*
 * Drives the SOS tab of MainActivity (tab 2), the SOS history screen and the SOS progress screen
 * under Robolectric, signed in before each test. pickElder opens the tab and taps an elder's
 * avatar, which starts the countdown; its outcome is seen in the alarms array of Backend.state(),
 * in the progress panel and in main.currentPage. Backend state is read and changed under a lock on
 * Backend.class because request threads also touch it. Error paths are reached by setting a token
 * the server rejects or one registered for an account with no elders, and the SwipeLayout test
 * runs on its own plain activity.
 */
package com.altevel.ui.sos;

import static com.altevel.TestSupport.openTab;
import static com.altevel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.TestSupport;
import com.altevel.base.UserManager;
import com.altevel.bean.OldItem;
import com.altevel.ui.start.MainActivity;
import com.altevel.view.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Dispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.Backend;

/** The SOS tab, SOS history and SOS progress, as seed user 13800000000 (elders 1001 王秀英, 1002 张国栋). */
@RunWith(RobolectricTestRunner.class)
public class SosJobTest {
    /**
     * Set by openSosTab, which every tab test reaches directly or through pickElder.
     */
    private MainActivity main;
    private View tab;

    @Before
    public void setUp() {
        TestSupport.signIn("seed-token-2001");
    }

    @Test
    public void countdownCallsForHelpAndTheAlarmShowsInHistoryAndProgress() {
        // Row 1 is the second elder; letting the countdown run out sends an alarm for that elder.
        pickElder(1);
        View panel = tab.findViewById(R.id.progress_rl);
        // Once the alarm is sent, the progress panel shows and main moves to page 1.
        waitFor(() -> panel.getVisibility() == View.VISIBLE && main.currentPage == 1);
        // The newest alarm is the array's last element, and its uid must be that of the elder
        // picked.
        JsonObject alarm = alarms().get(alarms().size() - 1).getAsJsonObject();
        assertEquals("1002", alarm.get("uid").getAsString());

        // Back hides the panel and returns main to page 0.
        TestSupport.back(main);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(0, main.currentPage);

        // The user1 view opens the history screen, rebuilt here from the recorded intent.
        tab.findViewById(R.id.user1).performClick();
        SOSHistoryActivity history = Robolectric.buildActivity(SOSHistoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> history.adapter != null);
        // Group 1 is the second elder and must hold exactly one record, the alarm just sent.
        assertEquals("张国栋", history.adapter.getGroupMap(1).get("username"));
        assertEquals(1, history.adapter.getChildrenCount(1));
        assertEquals("一键呼救", history.adapter.getChildMap(1, 0).get("kind"));

        // A child has a flat list position only while its group is expanded, so the group is
        // expanded before the packed child position is converted for the click.
        history.listView.expandGroup(1);
        history.listView.performItemClick(null,
                history.listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        SosProgressActivity progress = Robolectric.buildActivity(SosProgressActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        View steps = progress.findViewById(R.id.underline_layout);
        // The step rows are filled after a reply, so the wait lasts until the first step's name
        // view exists.
        waitFor(() -> steps.findViewById(R.id.name) != null);
        assertEquals("张国栋", progress.nameView.getText().toString());
        assertEquals("发起呼救", ((TextView) steps.findViewById(R.id.name)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cancelBeforeZeroSendsNothing() {
        int before = alarms().size();
        pickElder(0);
        TextView time = tab.findViewById(R.id.time_tv);
        // Waits for the countdown text to reach its three-second state before drawing the ring.
        waitFor(() -> "3秒后开始呼叫".equals(time.getText().toString()));
        View ring = tab.findViewById(R.id.mcps);
        Bitmap drawn = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(drawn));   // the countdown fills the circle from below
        // A point in the lower quarter must already be red while one in the upper quarter is still
        // transparent.
        assertEquals(Color.RED, drawn.getPixel(ring.getWidth() / 2, ring.getHeight() * 3 / 4));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(ring.getWidth() / 2, ring.getHeight() / 4));
        // The green_ll view cancels the countdown.
        tab.findViewById(R.id.green_ll).performClick();
        // Advances eight seconds, well past the moment the countdown would have reached zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // OkHttp's dispatcher counts running and queued calls; waiting for both to be zero means
        // every request sent has been answered.
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);   // a call at zero has arrived
        assertEquals(before, alarms().size());
        // After the cancel the elder grid is shown again.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rcv).getVisibility());
    }

    @Test
    public void anAccountWithoutEldersIsTold() {
        // Registers a token for an account with no elders, under the lock because request threads
        // read the same state.
        synchronized (Backend.class) {
            Backend.state().getAsJsonObject("tokens").addProperty("token-2004", "13500000000");
        }
        // Both the token and the number are set so the requests carry the new account.
        UserManager.getInstance().setToken("token-2004");
        UserManager.getInstance().saveTel("13500000000");
        openSosTab();
        waitFor(() -> "暂无老人信息".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void expiredSessionAsksToLogInAgain() {
        // A token the server rejects must lead to the re-login flow.
        UserManager.getInstance().setToken("stale");
        openSosTab();
        TestSupport.waitForLoginAgain();
    }

    @Test
    public void swipeLayoutDragsItsContentDownOverTheMenu() {
        // A plain Activity hosts the layout so it can be measured and touched without any app
        // screen.
        Activity activity = Robolectric.setupActivity(Activity.class);
        SwipeLayout swipe = new SwipeLayout(activity, null);
        View menu = new View(activity);
        View content = new View(activity);
        // The 100-pixel menu and 400-pixel content are added before onFinishInflate is called,
        // matching the state after inflation from a layout.
        swipe.addView(menu, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        swipe.addView(content, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        ReflectionHelpers.callInstanceMethod(swipe, "onFinishInflate");   // as inflating it from a layout does
        activity.setContentView(swipe);
        // Lets the layout pass run so the children have positions before the drag.
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // Presses at y 150, drags to y 250 and lifts there, a 100-pixel pull equal to the menu's
        // height.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 150, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 50, 250, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 50, 250, 0));
        // A second of idling lets any settle animation finish before the state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SwipeLayout.SwipeDragStatus.Open, swipe.getDragStatus());
        // The content now starts at the menu's height of 100 while the menu stays at the top.
        assertEquals(100, content.getTop());
        assertEquals(0, menu.getTop());
    }

    @Test
    public void recordsReplyWithoutDataShowsAnEmptyGroup() {
        UserManager.getInstance().setToken("stale");   // every reply has a status but no data
        SOSHistoryActivity history = Robolectric.buildActivity(SOSHistoryActivity.class).setup().get();
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        // The stale session gives no elders, so one is set by hand before loading the records of
        // group 0.
        history.oldItems = new ArrayList<>(Arrays.asList(new Gson().fromJson("{\"uid\":\"1001\",\"uname\":\"王秀英\"}", OldItem.class)));
        history.loadRecords(0);
        waitFor(() -> history.adapter != null);
        assertEquals("王秀英", history.adapter.getGroupMap(0).get("username"));
        // The elder still appears as a group, with no records under it.
        assertEquals(0, history.adapter.getChildrenCount(0));
    }

    private void openSosTab() {
        // Index 2 is the SOS tab.
        main = openTab(2);
        tab = TestSupport.tab(main, 2);
    }

    /** Taps the avatar of the elder at the given row of the SOS tab's grid. */
    private void pickElder(int position) {
        openSosTab();
        RecyclerView elders = tab.findViewById(R.id.rcv);
        // A view holder exists only once the grid has bound that row, so the click waits for it.
        waitFor(() -> elders.findViewHolderForAdapterPosition(position) != null);
        elders.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.header_iv).performClick();
    }

    /**
     * Read under the Backend lock; callers call again whenever they need the current size.
     */
    private static JsonArray alarms() {
        synchronized (Backend.class) {
            return Backend.state().getAsJsonArray("alarms");
        }
    }
}
