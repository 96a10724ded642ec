package com.altevel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.altevel.base.UserManager;
import com.altevel.db.HealthyDbHelper;
import com.altevel.ui.start.LoginActivity;
import com.altevel.ui.start.MainActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import glnk.io.GlnkService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.Backend;

/** Set-up and waiting shared by the tests, on the backend stand-in's seed user 13800000000 (uid 2001). */
public final class TestSupport {
    public static final String TEL = "13800000000";
    /**
     * Fragment tags of the main screen's tabs, listed by tab index; tab(main, i) looks them up.
     */
    private static final String[] TABS = {"one", "two", "three", "four", "five"};

    private TestSupport() {
    }

    /**
     * The seed data again, and the statics that outlive a test as a new app process has them: no request
     * of an earlier test still under way, the session store on this test's app, no health-message
     * database and no camera service of an earlier test.
     */
    public static void reset() {
        Backend.start();
        Backend.reset();
        OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
        UserManager.init(RuntimeEnvironment.getApplication());
        // Nulling the private instance fields makes the next getInstance build a fresh object.
        ReflectionHelpers.setStaticField(HealthyDbHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(GlnkService.class, "instance", null);
    }

    /** reset, then the seed user's session with this token, as a login leaves it. */
    public static UserManager signIn(String token) {
        reset();
        UserManager store = UserManager.getInstance();
        store.setToken(token);
        store.saveTel(TEL);
        store.saveKinsfolkId("2001");
        return store;
    }

    /** The main screen, switched to the tab at index. */
    public static MainActivity openTab(int index) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs the pending work from selectTab, so tab() can find the
        // fragment right after.
        main.selectTab(index);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    public static View tab(MainActivity main, int index) {
        // Throws NullPointerException if the tab's fragment has not been added yet.
        return main.getSupportFragmentManager().findFragmentByTag(TABS[index]).getView();
    }

    public static void back(MainActivity main) {
        // Only the key-down event is sent, and it goes straight to onKeyDown rather than through
        // the window's dispatch.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    public static LoginActivity submit(LoginActivity login, String user, String password) {
        ((TextView) login.findViewById(R.id.usernumber)).setText(user);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /** Waits for the activity to start another one and returns its intent. */
    public static Intent waitForStart(Activity activity) {
        // peek leaves the intent queued and get then removes it, so a second call waits for
        // another start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the dialog of status -2 (the account has logged in elsewhere) and returns it. */
    public static AlertDialog waitForLoginAgain() {
        // The dialog is matched by its message text, so any other dialog shown meanwhile does not
        // end the wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "该账号已在其他设备上登录".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Runs the main looper, its clock going on, until the condition holds: backend and device replies
     * come from other threads. At most 30 s, so that a slow machine fails no test.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(30).toNanos();
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            // idleFor moves the looper clock 50 ms forward so that delayed messages fall due; the
            // 10 ms sleep gives other threads real time to post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the loop goes on until the condition holds
                // or the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
        // The condition is checked once more after the loop, so one reached right at the deadline
        // still passes.
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
