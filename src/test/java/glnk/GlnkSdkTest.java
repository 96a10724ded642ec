package glnk;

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
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.Backend;

/**
 * The camera SDK's device-status service, LAN search, network test and cloud playback, on the
 * device and backend stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class GlnkSdkTest {
    private static final String PICTURE = "http://admin.service.example/upload/head/2001.png";
    private static final String MISSING = "http://admin.service.example/cloud/missing.mp4";
    /** The network test's line for a login that succeeded. */
    private static final String LOGIN_OK = "\u9427\u8bf2\u7d8d\u93b4\u612c\u59db";

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        Backend.start();
        // every test starts with a new service, as a new app process does
        ReflectionHelpers.setStaticField(GlnkService.class, "instance", null);
    }

    /** Runs the main looper, as the clock goes on, until the event has come (at most 20 s). */
    private void await(String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(event + " not in " + events, events.contains(event));
    }

    private void useWifi() throws IOException {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("home");
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
    }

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
        assertEquals(0, service.getNetType());

        useWifi();
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, service.getNetType());
        assertEquals("192.168.1.23", service.getLocalIP());

        service.setOnDeviceStatusChangedListener((gid, status) -> events.add(gid + " " + status));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("GL100001 1", "GL100002 0"), events);
    }

    @Test
    public void lanSearchRunsOnWifiOnly() throws Exception {
        LanSearchIndep search = new LanSearchIndep(context, new OnLanSearchListener() {
            public void onSearched(String sn, String ipaddr) { events.add(sn + " at " + ipaddr); }
            public void onSearchFinish() { events.add("finished"); }
        });
        assertEquals(-3, search.start());

        useWifi();
        assertEquals(0, search.start());
        await("finished");
        assertEquals(Arrays.asList("GL100001 at 127.0.0.1", "finished"), events);
    }

    private NetworkTest runNetworkTest(String id, String password) throws Exception {
        startService();
        NetworkTest test = new NetworkTest(GlnkClient.getInstance(), new NetworkTest.OnTestingListener() {
            public void onTesting(String text, int lev) { events.add(text); }
            public void onTestFinish() { events.add("finished"); }
        });
        assertEquals(0, test.start(id, "admin", password));
        await("finished");
        return test;
    }

    @Test
    public void networkTestLogsInAndPostsItsReport() throws Exception {
        NetworkTest test = runNetworkTest("GL100001", "cam123");
        assertTrue(events.toString(), events.containsAll(Arrays.asList("LBS: GL100001", "GOOSVR: online", LOGIN_OK)));

        assertEquals(0, test.post2Server("GL100001", "p2p", "100"));
        JsonArray reports = Backend.state().getAsJsonArray("netTests");
        JsonObject report = reports.get(reports.size() - 1).getAsJsonObject();
        assertEquals("GL100001 p2p 100", report.get("did").getAsString() + " " + report.get("type").getAsString()
                + " " + report.get("rs").getAsString());
    }

    @Test
    public void networkTestOfOfflineCameraStopsBeforeLogin() throws Exception {
        runNetworkTest("GL100002", "cam456");
        assertTrue(events.toString(), events.contains("GOOSVR: offline"));
        assertFalse(events.toString(), events.contains(LOGIN_OK));
    }

    private GlnkPlayer playCloud(String object) {
        AliOSSDataSource source = new AliOSSDataSource();
        source.setMetaData("url", object, "video/mp4");
        source.setAliOSSDataSourceListener(new AliOSSDataSource.AliOSSDataSourceListener() {
            public void onDataRate(int nRate) { events.add("rate " + (nRate > 0)); }
            public void onEnds(AliOSSDataSource alioss, int arg) { events.add("played " + arg); }
        });
        GlnkPlayer player = new GlnkPlayer();
        player.setDataSource(source);
        player.start();
        return player;
    }

    private AliOSSSource fetchCloud(String object) {
        AliOSSSource source = new AliOSSSource(new AliOSSSourceCB() {
            public void onFileLength(int fileLen) { events.add("length " + fileLen); }
            public void onDataRate(int rate) { events.add("rate " + (rate > 0)); }
            public void onEnds(int fileLen) { events.add("fetched " + fileLen); }
        });
        source.setMetaData("key", object, "bucket", false);
        assertEquals(0, source.start());
        return source;
    }

    @Test
    public void cloudObjectIsPlayedAndFetched() throws Exception {
        int size;
        try (InputStream in = Backend.class.getResourceAsStream("/backend-placeholder.png")) {
            size = in.readAllBytes().length;
        }
        GlnkPlayer player = playCloud(PICTURE);
        await("played " + size);
        assertEquals(Arrays.asList("rate true", "played " + size), events);
        player.release();

        events.clear();
        AliOSSSource source = fetchCloud(PICTURE);
        await("fetched " + size);
        assertEquals(Arrays.asList("length " + size, "rate true", "fetched " + size), events);
        source.stop();
    }

    @Test
    public void missingCloudObjectEndsWithoutData() throws Exception {
        GlnkPlayer player = playCloud(MISSING);
        await("played -1");
        AliOSSSource source = fetchCloud(MISSING);
        await("fetched -1");
        assertEquals(Arrays.asList("played -1", "fetched -1"), events);
        player.release();
        source.stop();
    }
}
