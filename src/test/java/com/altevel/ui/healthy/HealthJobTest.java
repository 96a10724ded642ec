/*
 * Robolectric tests of the health tab, the health message list and message screens, and the push
 * receivers. setUp signs each test in as the seed user. Screens started by an intent are built
 * from the intent the shadow recorded. Push messages are sent as broadcasts and then idled through
 * the main looper.
 */
package com.altevel.ui.healthy;

import static com.altevel.TestSupport.TEL;
import static com.altevel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.TestSupport;
import com.altevel.base.UserManager;
import com.altevel.bean.HealthyMessgeDbItem;
import com.altevel.bean.StepCount;
import com.altevel.db.dao.HealthyMessageDao;
import com.altevel.ui.fragment.HealthyFragment;
import com.altevel.ui.setting.ExpirationReminderActivity;
import com.altevel.ui.sos.SosProgressActivity;
import com.altevel.ui.start.MainActivity;
import com.altevel.view.FourUnderLineLinearLayout;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.backend.Backend;

/** The health tab, the health messages and the push receivers, as seed user 13800000000 (elders 1001, 1002). */
@RunWith(RobolectricTestRunner.class)
public class HealthJobTest {
    /**
     * The test's application, used for broadcasts, the message DAO and the recorded activity
     * starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private View tab;

    @Before
    public void setUp() {
        TestSupport.signIn("seed-token-2001");
    }

    @Test
    public void healthTabShowsEachEldersDataAndAlertsBecomeMessages() {
        openTab();
        TextView pulse = tab.findViewById(R.id.green_pusecount);
        TextView steps = tab.findViewById(R.id.black_stepcount);
        // The first elder's pulse and steps come from the backend; steps are shown with a
        // thousands separator.
        waitFor(() -> "76".equals(pulse.getText().toString()) && "3,560".equals(steps.getText().toString()));

        RecyclerView elders = tab.findViewById(R.id.rcv);
        // The view holder for row 1 exists only once the list has been laid out with both elders.
        waitFor(() -> elders.findViewHolderForAdapterPosition(1) != null);
        elders.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> "1,208".equals(steps.getText().toString()));
        // The second elder has no pulse data, so a toast appears and the pulse resets to "0".
        assertEquals("暂无心率数据", ShadowToast.getTextOfLatestToast());
        assertEquals("0", pulse.getText().toString());

        alert("m0", "7x");   // not a number: dropped
        alert("m1", "128");

        tab.findViewById(R.id.user1).performClick();
        // The list is built from the intent that the tab's user1 button started, so it receives
        // the extras the app passes.
        HealthyMessageListActivity list = Robolectric.buildActivity(HealthyMessageListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.message_lv);
        waitFor(() -> rows.getAdapter() != null);
        // One row and a one-new-message count confirm that the "7x" alert was not stored.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("1条新消息", ((TextView) list.findViewById(R.id.new_message_count)).getText().toString());
        View row = rows.getAdapter().getView(0, null, rows);
        TextView name = row.findViewById(R.id.tv_name);
        assertEquals("王秀英", name.getText().toString());
        assertEquals(list.getResources().getColor(R.color.unseen), name.getCurrentTextColor());

        // The click marks the row seen, recolours the same row view and starts the message screen.
        rows.performItemClick(row, 0, 0);
        assertEquals(list.getResources().getColor(R.color.seen), name.getCurrentTextColor());
        Intent open = shadowOf(list).getNextStartedActivity();
        HeathyMessageActivity message = Robolectric.buildActivity(HeathyMessageActivity.class, open).setup().get();
        // The pulse value appears only after a wait, so the other fields are checked once it is
        // there.
        waitFor(() -> "128".equals(((TextView) message.findViewById(R.id.tv_normal)).getText().toString()));
        assertEquals("王秀英", ((TextView) message.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("来自于:手环 W1001", ((TextView) message.findViewById(R.id.tv_device)).getText().toString());
        // The click also stored seen as "1" in the database of this account's phone number.
        assertEquals("1", new HealthyMessageDao(app, TEL).getAllMessages().get(0).seen);

        FourUnderLineLinearLayout scale = message.findViewById(R.id.underline_layout);
        scale.setTwoLineColor(Color.BLUE);
        Canvas canvas = new Canvas();
        scale.draw(canvas);
        assertEquals(Color.BLUE, shadowOf(canvas).getDrawnLine(1).paint.getColor());   // the normal range
    }

    @Test
    public void anAccountWithoutEldersStillListsItsMessages() {
        synchronized (Backend.class) {
            Backend.state().getAsJsonObject("tokens").addProperty("token-2004", "13500000000");
        }
        // Switches the session to that number, which has no elders in the seed data.
        UserManager.getInstance().setToken("token-2004");
        UserManager.getInstance().saveTel("13500000000");
        // The message is written straight to this account's database as unseen, so the list has
        // one row without any push.
        new HealthyMessageDao(app, "13500000000").saveMessage(
                new HealthyMessgeDbItem("m1", "1001", "王秀英", "128", "60", "100", "手环 W1001", "心率提醒", "0"));
        HealthyMessageListActivity list = Robolectric.buildActivity(HealthyMessageListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.message_lv);
        waitFor(() -> rows.getAdapter() != null);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("王秀英", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void stepRepliesWithoutStatusShowNoSteps() throws Exception {
        openTab();
        TextView steps = tab.findViewById(R.id.black_stepcount);
        waitFor(() -> "3,560".equals(steps.getText().toString()));
        // StepCountCallback is not public, so it is built by reflection with the health fragment
        // (tag "four") and uid 1001.
        Object callback = ReflectionHelpers.callConstructor(Class.forName("com.altevel.ui.fragment.StepCountCallback"),
                ClassParameter.from(HealthyFragment.class, main.getSupportFragmentManager().findFragmentByTag("four")),
                ClassParameter.from(String.class, "1001"));
        // Both a null reply and a StepCount with no status set must give the no-steps toast.
        for (StepCount reply : new StepCount[] {null, new StepCount()}) {
            // Resetting first ensures the toast checked came from this reply and not from the
            // previous one.
            ShadowToast.reset();
            ReflectionHelpers.callInstanceMethod(callback, "onSuccess", ClassParameter.from(StepCount.class, reply));
            assertEquals("暂无步数", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void expiredSessionOnTheHealthTabAsksToLogInAgain() {
        // A stale token makes the health tab's first request come back as logged in elsewhere.
        UserManager.getInstance().setToken("stale");
        openTab();
        TestSupport.waitForLoginAgain();
    }

    @Test
    public void openedNotificationsStartTheirScreens() {
        // An alert carrying uid and pulse fields opens the message screen with an item built from
        // the notification.
        opened("{\"uid\":\"1001\",\"uname\":\"王秀英\",\"content\":\"45\",\"pulsemin\":\"60\",\"pulsemax\":\"100\"}");
        // The receiver starts screens from the application, so the next start is read from its
        // shadow.
        Intent health = shadowOf(app).getNextStartedActivity();
        assertEquals(HeathyMessageActivity.class.getName(), health.getComponent().getClassName());
        // msgid comes from EXTRA_MSG_ID, type from the notification title and content from the
        // extras.
        HealthyMessgeDbItem item = (HealthyMessgeDbItem) health.getSerializableExtra("mhi");
        assertEquals("n1", item.msgid);
        assertEquals("45", item.content);
        assertEquals("心率提醒", item.type);

        // Extras carrying only msg open the expiration reminder, which shows the text unchanged.
        opened("{\"msg\":\"续费提醒：服务将于5月31日到期\"}");
        Intent reminder = shadowOf(app).getNextStartedActivity();
        assertEquals(ExpirationReminderActivity.class.getName(), reminder.getComponent().getClassName());
        assertEquals("续费提醒：服务将于5月31日到期", reminder.getStringExtra("msg"));
        ExpirationReminderActivity shown = Robolectric.buildActivity(ExpirationReminderActivity.class, reminder).setup().get();
        assertEquals("续费提醒：服务将于5月31日到期", ((TextView) shown.findViewById(R.id.msg)).getText().toString());

        // Extras with alarm_id open the SOS progress screen, passing the uid and alarm id through.
        opened("{\"uid\":\"1002\",\"alarm_id\":\"7\"}");
        Intent sos = shadowOf(app).getNextStartedActivity();
        assertEquals(SosProgressActivity.class.getName(), sos.getComponent().getClassName());
        assertEquals("1002", sos.getStringExtra("uid"));
        assertEquals("7", sos.getStringExtra("alarm_id"));
    }

    @Test
    public void openedAlertWithoutPulseValueStillShowsTheMessage() {
        // Empty content must not stop the screen from opening; the pulse field just stays empty.
        opened("{\"uid\":\"1001\",\"uname\":\"王秀英\",\"content\":\"\",\"pulsemin\":\"60\",\"pulsemax\":\"100\"}");
        HeathyMessageActivity message = Robolectric.buildActivity(HeathyMessageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> "王秀英".equals(((TextView) message.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("", ((TextView) message.findViewById(R.id.tv_normal)).getText().toString());
    }

    private void openTab() {
        // Index 3 is the health tab; the helper's idle has already run its transaction.
        main = TestSupport.openTab(3);
        tab = TestSupport.tab(main, 3);
    }

    /** A health alert as the push client hands it on before it shows the notification. */
    private void alert(String msgId, String content) {
        // Mirrors the push payload: n_extras carry the elder, the pulse value with its bounds, and
        // the device name.
        String message = "{\"m_content\":{\"n_title\":\"心率提醒\",\"n_extras\":{\"uid\":\"1001\",\"uname\":\"王秀英\","
                + "\"content\":\"" + content + "\",\"pulsemin\":\"60\",\"pulsemax\":\"100\",\"devicename\":\"手环 W1001\"}}}";
        // Sent as an ordered broadcast with no permission, then idled so that the receiver runs
        // before the method returns.
        app.sendOrderedBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED_PROXY)
                .putExtra("msg_id", msgId).putExtra("message", message), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void opened(String extras) {
        // The title, message id and JSON extras are the three values the opened-notification
        // receiver reads.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "心率提醒")
                .putExtra(JPushInterface.EXTRA_MSG_ID, "n1")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
