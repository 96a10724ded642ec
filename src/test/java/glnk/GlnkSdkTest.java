/*
 * Exercises the camera SDK's service, LAN search, network test and cloud sources under
 * Robolectric. Network state is set through the shadow ConnectivityManager and WifiManager, and
 * the server side is read back through Backend.state(). Listener output goes into one shared
 * events list, which is a CopyOnWriteArrayList so listeners can append from any thread while the
 * test thread reads it. Asynchronous work is awaited on a marker string such as "finished". setUp
 * resets shared state before each test, and startService performs the start-and-init sequence that
 * the network tests depend on.
 */
package glnk;

import static com.altevel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.altevel.TestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import glnk.client.GlnkClient;
import glnk.client.NetworkTest;
import glnk.client.OnLanSearchListener;
import glnk.client.indep.LanSearchIndep;
import glnk.cloud.AliOSSSource;
import glnk.cloud.AliOSSSourceCB;
import glnk.io.GlnkService;
import glnk.media.AliOSSDataSource;
import glnk.media.GlnkPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.backend.Backend;

/**
 * The camera SDK's device-status service, LAN search, network test and cloud playback, on the
 * device and backend stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class GlnkSdkTest {
    /**
     * Backend answers any picture path that has no upload with /backend-placeholder.png, so both
     * cloud sources read that file's bytes from this address.
     */
    private static final String PICTURE = "http://admin.service.example/upload/head/2001.png";
    /** The network test's line for a login that succeeded. */
    private static final String LOGIN_OK = "\u9427\u8bf2\u7d8d\u93b4\u612c\u59db";

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        TestSupport.reset();   // every test starts with a new service, as a new app process does
    }

    /**
     * Hands TestSupport.waitFor the condition that the marker has been logged. A marker left over
     * from an earlier run would satisfy it at once, which is why reruns clear events first.
     */
    private void await(String event) {
        waitFor(() -> events.contains(event));
    }

    /**
     * Only sets what the device reports. The service sees the change after a CONNECTIVITY_ACTION
     * broadcast, while the LAN search sees it on its next start() without one.
     */
    private void useWifi() throws IOException {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("home");
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
    }

    /**
     * start() before any init is expected to return -1, whereas after GlnkService.init it returns
     * 0 (see serviceStartsWithoutAContext). The client's init and start must each return 0 before
     * the service is handed back.
     */
    private GlnkService startService() {
        GlnkService service = GlnkService.getInstance();
        assertEquals(-1, service.start());
        assertEquals(0, GlnkClient.getInstance().init(context, "app", "ak", "sk", 8, 0));
        assertEquals(0, GlnkClient.getInstance().start());
        return service;
    }

    @Test
    public void serviceFollowsNetworkAndReportsDeviceStatus() throws IOException {
        GlnkService service = startService();
        // With no active network set, the net type is 0. After Wi-Fi plus the broadcast it is 1,
        // and without a context it is -1.
        assertEquals(0, service.getNetType());

        useWifi();
        // The broadcast is delivered on the main looper, so the idle is needed before the new type
        // and address can be read.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, service.getNetType());
        assertEquals("192.168.1.23", service.getLocalIP());

        // Setting the listener is enough to get the current statuses after the next idle: online 1
        // for GL100001 and 0 for GL100002, matching the online and offline lines of the network
        // tests.
        service.setOnDeviceStatusChangedListener((gid, status) -> events.add(gid + " " + status));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("GL100001 1", "GL100002 0"), events);
    }

    @Test
    public void serviceStartsWithoutAContext() {
        GlnkService service = GlnkService.getInstance();
        assertEquals(0, service.init(null, "app", "ak", "sk", 8, 0));
        assertEquals(0, service.start());
        assertEquals(-1, service.getNetType());
    }

    @Test
    public void lanSearchRunsOnWifiOnly() throws Exception {
        LanSearchIndep search = new LanSearchIndep(context, new OnLanSearchListener() {
            public void onSearched(String sn, String ipaddr) { events.add(sn + " at " + ipaddr); }
            public void onSearchFinish() { events.add("finished"); }
        });
        // -3 without Wi-Fi. After useWifi the same object starts with 0 and finds the camera on
        // loopback.
        assertEquals(-3, search.start());

        useWifi();
        assertEquals(0, search.start());
        await("finished");
        assertEquals(Arrays.asList("GL100001 at 127.0.0.1", "finished"), events);
    }

    /**
     * Starts the service first so the test has an initialised client. The text of each line is
     * logged, the level is ignored, and the end is marked with "finished".
     */
    private NetworkTest newNetworkTest() throws Exception {
        startService();
        return new NetworkTest(GlnkClient.getInstance(), new NetworkTest.OnTestingListener() {
            public void onTesting(String text, int lev) { events.add(text); }
            public void onTestFinish() { events.add("finished"); }
        });
    }

    /**
     * start() returns 0 at once while the test runs on, so the method waits for its "finished"
     * marker before returning.
     */
    private NetworkTest runNetworkTest(String id, String password) throws Exception {
        NetworkTest test = newNetworkTest();
        assertEquals(0, test.start(id, "admin", password));
        await("finished");
        return test;
    }

    @Test
    public void networkTestLogsInAndPostsItsReport() throws Exception {
        NetworkTest test = runNetworkTest("GL100001", "cam123");
        // containsAll ignores order and extra lines. The events text is the failure message, so a
        // failure shows the full log.
        assertTrue(events.toString(), events.containsAll(Arrays.asList("LBS: GL100001", "GOOSVR: online", LOGIN_OK)));

        // Backend decodes the posted did, type and rs and appends them to netTests, so the last
        // entry is this report.
        assertEquals(0, test.post2Server("GL100001", "p2p", "100"));
        JsonArray reports = Backend.state().getAsJsonArray("netTests");
        JsonObject report = reports.get(reports.size() - 1).getAsJsonObject();
        assertEquals("GL100001 p2p 100", report.get("did").getAsString() + " " + report.get("type").getAsString()
                + " " + report.get("rs").getAsString());
    }

    @Test
    public void networkTestOfOfflineCameraStopsBeforeLogin() throws Exception {
        // The offline camera ends the run before login, so the login line must not appear.
        runNetworkTest("GL100002", "cam456");
        assertTrue(events.toString(), events.contains("GOOSVR: offline"));
        assertFalse(events.toString(), events.contains(LOGIN_OK));
    }

    @Test
    public void networkTestWithoutDeviceIdOrNetworkFinishes() throws Exception {
        // A null id still ends with "finished", and so does an empty one.
        NetworkTest test = runNetworkTest(null, "cam123");

        // Clearing is needed before each rerun; otherwise the earlier "finished" would end the
        // wait at once.
        events.clear();
        assertEquals(0, test.start("", "admin", "cam123"));
        await("finished");

        // A null active network means no network. The broadcast and idle let the service see the
        // change, after which the run finishes without the LBS line.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        events.clear();
        assertEquals(0, test.start("GL100001", "admin", "cam123"));
        await("finished");
        assertFalse(events.toString(), events.contains("LBS: GL100001"));
    }

    @Test
    public void networkTestRunsAgainAfterItWasStopped() throws Exception {
        NetworkTest test = newNetworkTest();
        assertEquals(0, test.start("GL100001", "admin", "cam123"));
        // the test thread has started the connection when it ends; the user stops while it connects
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("NetworkTest-" + test.hashCode())) {
                thread.join();
            }
        }
        test.stop();
        // Gives main-looper tasks queued up to one second ahead the chance to run, so the stop has
        // taken effect before the rerun.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        events.clear();
        assertEquals(0, test.start("GL100001", "admin", "cam123"));
        await("finished");
        // Proves that a stopped test can log in again on a fresh start.
        assertTrue(events.toString(), events.contains(LOGIN_OK));
    }

    @Test
    public void cloudObjectIsPlayedAndFetched() throws Exception {
        int size;
        // The fetched size is this file's length, because Backend serves it for the picture
        // address.
        try (InputStream in = Backend.class.getResourceAsStream("/backend-placeholder.png")) {
            size = in.readAllBytes().length;
        }
        AliOSSDataSource played = new AliOSSDataSource();
        played.setMetaData("url", PICTURE, "video/mp4");
        played.setAliOSSDataSourceListener(new AliOSSDataSource.AliOSSDataSourceListener() {
            // Only whether the rate is positive is logged, so the exact rate never affects the
            // assertions.
            public void onDataRate(int nRate) { events.add("rate " + (nRate > 0)); }
            public void onEnds(AliOSSDataSource alioss, int arg) { events.add("played " + arg); }
        });
        // Unlike GlnkDataSourceTest.play, there is no prepare() or display here; start() alone is
        // expected to read the object to its end.
        GlnkPlayer player = new GlnkPlayer();
        player.setDataSource(played);
        player.start();
        await("played " + size);
        assertEquals(Arrays.asList("rate true", "played " + size), events);
        // The player is released before the same events list is reused for the fetch.
        player.release();

        events.clear();
        AliOSSSourceCB callback = new AliOSSSourceCB() {
            public void onFileLength(int fileLen) { events.add("length " + fileLen); }
            public void onDataRate(int rate) { events.add("rate " + (rate > 0)); }
            public void onEnds(int fileLen) { events.add("fetched " + fileLen); }
        };
        AliOSSSource fetched = new AliOSSSource(callback);
        fetched.setMetaData("key", PICTURE, "bucket", false);
        assertEquals(0, fetched.start());
        await("fetched " + size);
        // The expected order is length first, then one positive rate, then the end with the same
        // byte count.
        assertEquals(Arrays.asList("length " + size, "rate true", "fetched " + size), events);
        fetched.stop();

        // an object the cloud doesn't hold ends with -1 and no data
        events.clear();
        // Reuses the same callback, so the cleared events list holds only this fetch's output.
        AliOSSSource missing = new AliOSSSource(callback);
        missing.setMetaData("key", "http://admin.service.example/cloud/missing.mp4", "bucket", false);
        assertEquals(0, missing.start());
        await("fetched -1");
        assertEquals(Arrays.asList("fetched -1"), events);
        missing.stop();
    }
}
