/*
 * Tests the start-up path from LaunchActivity to LoginActivity and on to MainActivity: remembered
 * credentials, wrong or empty input, guest login, MainActivity recreation and starting offline.
 * Each test starts from TestSupport.reset, and the tests that need a session sign in afterwards.
 * The launch helper runs LaunchActivity for one second and returns the class name of the screen it
 * opened, which shows what login state was stored. Login submissions go through
 * TestSupport.submit, and waitForStart waits until the login screen has started its next activity.
 */
package com.altevel.ui.start;

import static com.altevel.TestSupport.TEL;
import static com.altevel.TestSupport.submit;
import static com.altevel.TestSupport.waitFor;
import static com.altevel.TestSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.altevel.R;
import com.altevel.TestSupport;
import com.altevel.base.UserManager;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Launch and login against the backend stand-in's seed account 13800000000 / 123456 (uid 2001). */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    @Before
    public void setUp() {
        // Every test begins from the state reset sets up, so earlier logins don't change where
        // launch goes.
        TestSupport.reset();
    }

    @Test
    public void launchLoginWithRememberedPasswordThenRelaunch() {
        LoginActivity login = launchToLogin();
        // The check_rl row turns on remembering the password before the submission.
        login.findViewById(R.id.check_rl).performClick();
        Intent main = waitForStart(submit(login, TEL, "123456"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        UserManager store = UserManager.getInstance();
        assertEquals(TEL, store.getTel());
        // The kinsfolk id stored after login is the account's uid.
        assertEquals("2001", store.getKinsfolkId());
        assertFalse(store.isGuest());

        // With the login stored, a relaunch goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), launch());

        // A new login screen fills in the number and password and checks the remember box.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(TEL, ((EditText) again.findViewById(R.id.usernumber)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.password)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.pwd_check)).isChecked());
    }

    @Test
    public void loginWithoutRememberKeepsOnlyTheUser() {
        // Logs in without touching check_rl, so only the number is kept.
        waitForStart(submit(launchToLogin(), TEL, "123456"));
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(TEL, ((EditText) again.findViewById(R.id.usernumber)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.password)).getText().toString());
        assertFalse(((CheckBox) again.findViewById(R.id.pwd_check)).isChecked());
    }

    @Test
    public void wrongPasswordAndEmptyFieldShowTheirMessages() {
        LoginActivity login = launchToLogin();
        // An empty password is rejected locally, so its toast is read at once without waiting.
        submit(login, TEL, "");
        assertEquals("用户名或密码为空", ShadowToast.getTextOfLatestToast());
        submit(login, TEL, "654321");
        // A wrong password starts no screen and enables the login button again for another try.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(login.findViewById(R.id.login).isEnabled());
    }

    @Test
    public void guestLoginReachesMainButRelaunchAsksForLogin() {
        LoginActivity login = launchToLogin();
        // tourist_login opens MainActivity without a password.
        login.findViewById(R.id.tourist_login).performClick();
        assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
        assertTrue(UserManager.getInstance().isGuest());
        // A guest session still stores the seed number.
        assertEquals(TEL, UserManager.getInstance().getTel());
        // A guest session is not enough for a relaunch, which goes back to login.
        assertEquals(LoginActivity.class.getName(), launch());
    }

    @Test
    public void mainScreenRecreatedAfterVisitingSomeTabsComesBack() {
        TestSupport.signIn("seed-token-2001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Selects tab 4 and then recreates the activity; afterwards the fragment tagged "five" is
        // hidden and the one tagged "one" shown, so the restored screen shows its first tab.
        controller.get().selectTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        assertTrue(fragments.findFragmentByTag("five").isHidden());
        assertFalse(fragments.findFragmentByTag("one").isHidden());
    }

    @Test
    public void afterStartingOfflineAndOpeningNetworkSettingsSosStillCalls() {
        TestSupport.signIn("seed-token-2001");
        // The online network info is kept so it can be restored, and a null active network makes
        // MainActivity start offline.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        network.setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Searches the shown dialogs for the offline warning by its message and confirms it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && "网络不可用，如果继续，请先设置网络！".equals(
                    String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming opens the system wireless settings.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        // With the network back, picking an elder must still reach the progress panel on page 1.
        network.setActiveNetworkInfo(online);
        main.selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        View tab = TestSupport.tab(main, 2);
        RecyclerView elders = tab.findViewById(R.id.rcv);
        waitFor(() -> elders.findViewHolderForAdapterPosition(0) != null);
        elders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.header_iv).performClick();
        waitFor(() -> tab.findViewById(R.id.progress_rl).getVisibility() == View.VISIBLE && main.currentPage == 1);
    }

    /** Starts LaunchActivity, waits its second and returns the name of the screen it opened. */
    private static String launch() {
        // LaunchActivity waits one second before moving on, so the looper is advanced that far
        // before the finish and the started screen are read.
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(launch.isFinishing());
        return shadowOf(launch).getNextStartedActivity().getComponent().getClassName();
    }

    private static LoginActivity launchToLogin() {
        // launchToLogin fails unless launching leads to login first.
        assertEquals(LoginActivity.class.getName(), launch());
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }
}
