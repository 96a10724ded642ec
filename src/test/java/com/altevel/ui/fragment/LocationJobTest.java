/*
 * Robolectric tests that log in or seed a session, open the main screen, and drive the location
 * tab through taps on the map and on the marker popup. openMain sets the fields main and tab,
 * which the helpers share, so each test calls it before popupButton or back. Replies from other
 * threads are awaited with waitFor.
 */
package com.altevel.ui.fragment;

import static com.altevel.TestSupport.signIn;
import static com.altevel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.TestSupport;
import com.altevel.ui.start.LoginActivity;
import com.altevel.ui.start.MainActivity;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Main screen and location tab against the backend stand-in, as seed user 13800000000 (elders 1001, 1002). */
@RunWith(RobolectricTestRunner.class)
public class LocationJobTest {
    private MainActivity main;
    private LocationFragment tab;

    @Test
    public void afterLoginTheLocationTabShowsElderMarkerAddressNavigationTrackAndCall() {
        // Plain reset rather than signIn, because this test goes through the login screen itself.
        TestSupport.reset();
        // Installing a package under this name gives the navigation popup exactly one map app to
        // list, which the count check below relies on.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.autonavi.minimap";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.nonLocalizedLabel = "高德地图";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waiting for the next activity means the login reply has come back before the main screen
        // opens.
        TestSupport.waitForStart(TestSupport.submit(login, TestSupport.TEL, "123456"));
        openMain();

        assertEquals("王秀英", label(0));
        assertEquals("张国栋", label(1));
        LatLng gps = new LatLng(39.90923, 116.397428);
        // The map shows the seed GPS fix after conversion, so the expected marker position is
        // computed the same way rather than written out.
        LatLng shown = new CoordinateConverter(main).from(CoordinateConverter.CoordType.GPS).coord(gps).convert();
        assertEquals(shown.latitude, tab.deviceMarker.getPosition().latitude, 1e-9);
        assertEquals(shown.longitude, tab.deviceMarker.getPosition().longitude, 1e-9);
        // Locale.US keeps the dot as decimal separator; the title holds the converted coordinates
        // to five decimals.
        String address = String.format(Locale.US, "北纬%.5f° 东经%.5f°", shown.latitude, shown.longitude);
        assertEquals(address, ((TextView) tab.anchorView.findViewById(R.id.title)).getText().toString());

        popupButton(R.id.nav_iv).performClick();
        PopupWindow nav = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView apps = nav.getContentView().findViewById(R.id.map_list);
        assertEquals(1, apps.getAdapter().getCount());
        // Choosing the one listed app starts a navi URI whose lat is the converted latitude.
        apps.performItemClick(null, 0, 0);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString()
                .startsWith("androidamap://navi?sourceApplication=com.altevel&poiname=&lat=" + shown.latitude));

        // Here phone_iv switches the tab to the track view of the selected elder, which holds one
        // item.
        popupButton(R.id.phone_iv).performClick();
        assertEquals("轨迹", tab.titleView.getText().toString());
        assertEquals(1, tab.displayItems.size());
        // Back leaves the track view: the title returns, both elders are listed again, and the
        // marker's info window shows once more.
        back();
        assertEquals("位置", tab.titleView.getText().toString());
        assertEquals(2, tab.recyclerView.getAdapter().getItemCount());
        waitFor(() -> tab.deviceMarker.isInfoWindowShown());

        // call_iv switches to tab "three", whose SOSFragment must carry the first elder's uid,
        // 1001.
        popupButton(R.id.call_iv).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("three") != null
                && "1001".equals(((SOSFragment) main.getSupportFragmentManager().findFragmentByTag("three")).uid));
    }

    @Test
    public void anElderWithoutLocationsShowsTheAccountPlaceAndNoTrack() {
        signIn("seed-token-2001");
        openMain();
        // Row 1 is the second elder, who has no location records.
        tab.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The exact comparison with the seed latitude shows the marker fell back to the account's
        // place.
        waitFor(() -> tab.deviceMarker.isInfoWindowShown() && tab.deviceMarker.getPosition().latitude == 39.90923);
        popupButton(R.id.phone_iv).performClick();
        // With no track, only a toast appears and the view keeps the location title.
        assertEquals("暂无轨迹", ShadowToast.getTextOfLatestToast());
        assertEquals("位置", tab.titleView.getText().toString());
    }

    @Test
    public void anEmptyLocationReplyFallsBackToTheAccountPlace() {
        signIn("seed-token-2001");
        openMain();
        // Calling the callback for elder index 0 directly replays this case without the backend.
        new LocationCallback(tab, 0).onSuccess(null);   // what an empty reply body parses to
        waitFor(() -> tab.deviceMarker.getPosition().latitude == 39.90923);
    }

    @Test
    public void fenceModeFromSettingsSetsCentreRadiusAndSaves() {
        signIn("seed-token-2001");
        openMain();
        openFenceMode();
        assertEquals("电子围栏设定", tab.titleView.getText().toString());
        assertEquals(2, tab.seekBar.getProgress());
        View map = tab.getView().findViewById(R.id.map);
        // An ACTION_UP 100 px right of centre moves the circle's centre east: the latitude stays
        // and the longitude grows.
        map.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, map.getWidth() / 2f + 100, map.getHeight() / 2f, 0));
        LatLng centre = tab.circle.getCenter();
        assertEquals(39.90923, centre.latitude, 1e-6);
        assertTrue(centre.longitude > 116.397428);
        // Moving the slider to 4 resizes the circle to 500 at once, before anything is saved.
        tab.seekBar.setProgress(4);
        assertEquals(500, tab.circle.getRadius(), 0);
        tab.sureView.performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        // Back from fence mode lands on the settings tab, index 4, with no SOS state, and the
        // circle is shown at radius 100 again.
        back();
        idle();
        assertEquals(4, main.tabGroup.indexOfChild(main.findViewById(main.tabGroup.getCheckedRadioButtonId())));
        assertFalse(main.sosActive);
        assertEquals(100, tab.circle.getRadius(), 0);
        // Reopening reads back the saved fence: progress 4 and the tapped centre return exactly.
        openFenceMode();
        assertEquals(4, tab.seekBar.getProgress());
        assertEquals(centre.latitude, tab.circle.getCenter().latitude, 1e-9);
        assertEquals(centre.longitude, tab.circle.getCenter().longitude, 1e-9);
    }

    @Test
    public void aTokenNoLongerValidAsksForLoginAgain() {
        signIn("token-of-another-device");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitForLoginAgain().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnThePlainMapExitsOnlyWhenPressedTwice() {
        signIn("seed-token-2001");
        openMain();
        // The first back only shows the exit-hint toast; the second one finishes the activity.
        back();
        assertEquals("再点一次退出易安心", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back();
        assertTrue(main.isFinishing());
    }

    /** Opens the main screen and waits until the first elder's marker shows its address. */
    private void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab fragment and its marker may not exist right after setup, so both are waited for.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("one") != null);
        tab = (LocationFragment) main.getSupportFragmentManager().findFragmentByTag("one");
        waitFor(() -> tab.deviceMarker != null && tab.deviceMarker.isInfoWindowShown());
    }

    /** The settings tab's fence-setting row, then the fence setting ready to edit. */
    private void openFenceMode() {
        main.selectTab(4);
        idle();
        main.findViewById(R.id.bound_setting).performClick();
        // The fence setting is ready once the slider is visible and the centre marker shows its
        // info window.
        waitFor(() -> tab.seekBar.getVisibility() == View.VISIBLE && tab.centerMarker.isInfoWindowShown());
    }

    private String label(int position) {
        return ((TextView) tab.recyclerView.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    /** Taps the device marker (at the map's centre) and returns a button of its popup. */
    private View popupButton(int id) {
        View map = tab.getView().findViewById(R.id.map);
        // A bare ACTION_UP at the map's centre counts as a tap on the marker placed there; the
        // assertion fails early if no popup opened.
        map.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        assertTrue(tab.popupWindow.isShowing());
        return tab.popupWindow.getContentView().findViewById(id);
    }

    private void back() {
        TestSupport.back(main);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
