/*
 * Runs a network diagnosis for one device on a background thread and reports each finding to an
 * OnTestingListener as a text line with a level. The thread reports device and network facts and
 * pings the gateway and LBS. It then polls GlnkTest for three stages and, if all succeed, opens a
 * test GlnkChannel whose callbacks report the outcome. Failure paths and those callbacks post
 * STOP_CHN, whose handler stops everything and tells the listener it finished. The lock monitor
 * guards started and testThread and wakes the polling loops on stop.
 */
package glnk.client;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import glnk.io.GlnkCode;
import glnk.io.GlnkService;
import glnk.io.GlnkTest;
import glnk.utils.Base64;
import glnk.utils.DateUtil;
import glnk.utils.NetState;
import glnk.utils.RC4Test;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class NetworkTest {
	
	/**
	 * The report address; the system property glnk.report.url replaces it.
	 */
	private static final String POST_URL = "http://203.0.113.10:8021/g_client_info.php";
	/**
	 * Used by post2Server both to encrypt outgoing fields and to decrypt the reply, since RC4
	 * applies the same keystream in both directions.
	 */
	private static final String RC4_KEY = "RC4_KEY_PLACEHOLDER";
	
    /**
     * Stage selectors passed to GlnkTest.arriveAt by testDNS, testLBS and testGooSvr; STOP_CHN is
     * instead the Handler message code that ends a test.
     */
    private static final int TEST_DNS = 1;
    private static final int TEST_LBS = 3;
    private static final int TEST_GOOSVR = 5;
    private static final int TEST_FINISH = 8;
	private static final int STOP_CHN = 30;

	
    public static interface OnTestingListener{
       void onTesting(String text, int lev);
       void onTestFinish();
    }
    
    /**
     * Empty array used only as a monitor: start, stop and the polling loops synchronize on it, and
     * stop's notifyAll cuts short their one-second waits.
     */
    private  byte[] lock = new byte[0];
    
    /**
     * True from a successful start until stop; the test thread and the channel callbacks check it
     * before reporting, so nothing is reported after stop.
     */
    boolean started = false;
    OnTestingListener mListener = null;
	GlnkService mGlnkService = null;


	String mGid = null;
	String mUname = "";
	String mPasswd = "";

	private GlnkTest gtest = null;
	
	private Thread testThread = null;
	GlnkChannel testingChannel = null;
	NetTestDataSource testingSource = null;
	
	/**
	 * Steps are skipped once started goes false, and the three polled stages are chained with &&
	 * so a failed stage skips the later ones.
	 */
	private Runnable testingRunnable = new Runnable() {
		public void run() {

			testFirst();
			int net_type = mGlnkService.getNetType();
			if (net_type >= 0) {
				onTestRs("DNS: " + GlnkService.getNameserver(), 10);
				
				testGateway();

				if (started) {
					String glks = GlnkService.getLBSAddr();
					boolean r = testPing(glks);
					glks = "PING " + "LBS" + ": " + (r ? "OK" : "Failed");
					onTestRs(glks, 20);
				}
				
				if (mGid != null && !"".equals(mGid)) {
					if (started) {
						String glks = "GID: " + mGid;
						onTestRs(glks, 20);
					}
					
					boolean lowTest = testDNS() && testLBS() && testGooSvr();
					if (lowTest) {
						if (started) {
							testingSource = new NetTestDataSource(NetworkTest.this);
							testingChannel = new GlnkChannel(testingSource);
							testingChannel.setMetaData(mGid, mUname, mPasswd
									, 0, 65539, 0);
							testingChannel.setReconnectable(false);
							testingChannel.setModeChangeable(false);
							testingChannel.start();
						}
					}else {
						// A failed stage means no channel will call back, so the shutdown is
						// scheduled here; when a channel does start, NetTestDataSource posts
						// STOP_CHN instead.
						handler.sendEmptyMessageDelayed(STOP_CHN, 500);
					}
				}
			}
			// No network or no device id: only the local facts were reported, so the test ends
			// here.
			if (net_type < 0 || mGid == null || "".equals(mGid))
				handler.sendEmptyMessageDelayed(STOP_CHN, 500);
			// Clearing testThread lets start create a new thread, but start still returns 1 until
			// STOP_CHN runs stop and clears started.
			synchronized (lock) {
				testFinish();
			}
		}
	};
	/**
	 * Built with the no-argument constructor, so it uses the Looper of the thread that creates the
	 * NetworkTest, and onTestFinish is delivered on that thread.
	 */
	Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
			case STOP_CHN:
				stop();
				testFinish();
				if(mListener!=null)
					mListener.onTestFinish();
				break;
			}
    	}
    };
    
	public NetworkTest(GlnkClient gc, OnTestingListener listener) {
		mGlnkService = gc.getGlnkService();
    	mListener = listener;
    	gtest = new GlnkTest(gc);
    }

	@Deprecated
	public int start(String deviceId) {
		return start(deviceId, "admin", "admin");
	}
	
	/**
	 * Returns 1 while a test is running, 2 when the previous thread has not yet cleared
	 * testThread, and 0 after starting; a null username or pwd keeps the value stored by an
	 * earlier call, initially empty.
	 */
	public int start(String deviceId, String username, String pwd) {
		synchronized (lock) {
			if (started) {
				return 1;
			}
			if (testThread != null) {
				return 2;
			}
			testThread = new Thread(testingRunnable, "NetworkTest-" + hashCode());
			started = true;
			mGid = deviceId;
			if (username != null)
				mUname = username;
			if (pwd != null)
				mPasswd = pwd;

			// Uses the same network and device-id condition under which the runnable goes on to
			// poll GlnkTest.
			if(mGlnkService.getNetType() >= 0
					&& mGid != null && !"".equals(mGid))
				gtest.start(mGid);
			testThread.start();
		}
		return 0;
	}
	
	/**
	 * Returns at once if not started; otherwise it wakes any polling wait, stops GlnkTest, and
	 * stops and releases the test channel, dropping the reference so a later call skips it.
	 */
	public void stop() {
		synchronized (lock) {
			if (!started) {
				return;
			}
			started = false;
			lock.notifyAll();

			gtest.stop();
			if (testingChannel != null) {
				testingChannel.stop();
				testingChannel.release();
				testingChannel = null;
			}
		}
	}
	
	public void release() {
		if(gtest != null){
			gtest.release();
			gtest = null;
		}
	}

	final void testFinish() {
		testThread = null;
	}
	/**
	 * Runs on the test thread or on the thread delivering channel callbacks, not on the Handler's
	 * thread.
	 */
	final void onTestRs(String test, int level) {
		mListener.onTesting(test, level);
	}
	final void testFirst() {
		onTestRs("\u59ab\ufffd\u5a34\u5b2b\u6902\u95c2\ufffd:\n" + DateUtil.getDateOfString(), 0);
		onTestRs("Glnk \u9417\u581f\u6e70:\n" + GlnkClient.getGlnkCVersion(), 0);
		onTestRs("Glnk Build:\n" + GlnkClient.getGlnkBuildDate(), 1);
		String devi = Build.BRAND;
		onTestRs("\u93b5\u5b2b\u6e80\u935d\u4f7a\u589d: " + devi, 1);
		devi = Build.MODEL;
		onTestRs("\u93b5\u5b2b\u6e80\u9368\u5b2a\u5f7f: " + devi, 1);
		devi = Build.VERSION.RELEASE;
		onTestRs("\u7eef\u8364\u7cba\u9417\u581f\u6e70: " + devi, 1);

		// Type 1 is reported as WIFI, and type 0 by network class 1, 2 or 3 as 2G, 3G or 4G; other
		// classes, type 2 and any other value each get their own label.
		int type = mGlnkService.getNetType();
		String tape = "";
		if (type == 1) {
			tape = "WIFI";
		} else if (type == 0) {
			int nClass = mGlnkService.getNetworkClass();
			if (nClass == 1) {
				tape = "2G";
			} else if (nClass == 2) {
				tape = "3G";
			}else if (nClass == 3) {
				tape = "4G";
			}else {
				tape = "\u7ec9\u8bf2\u59e9";
			}
		}else if (type ==2) {
			tape = "\u93c8\u590c\u568e";
		}else {
			tape = "\u93c3\ufffd";
		}
		onTestRs("\u7f03\u6220\u7cb6\u7eeb\u8bf2\u7037: " + tape, 1);
		String ip = mGlnkService.getLocalIP();
		onTestRs("IP Addr: " + ip, 10);
	}
	
	final boolean testGateway(){
		boolean r = false;
		int type = mGlnkService.getNetType();
		// Only on Wi-Fi with a Context, because the gateway comes from the Wi-Fi DHCP info;
		// otherwise nothing is reported and the result is false.
		if(type == 1 && mGlnkService.getContext() != null){
			WifiManager wifiManager = (WifiManager) mGlnkService.getContext().getSystemService(Context.WIFI_SERVICE);
			DhcpInfo d = wifiManager.getDhcpInfo();
			String gate = NetState.intToInetAddress(d.gateway);
			r = testPing(gate);
			gate = "PING gateway : " + gate + (r ? " OK" : " Failed");
			onTestRs(gate, 20);
		}
		return r;
	}
	
    /**
     * Polls GlnkTest once a second until the DNS stage has a result or stop clears started. After
     * stop, rs stays null, getResult gives no _rs, and the method returns false. Example: "0:ok"
     * reports "LBS resolving : ok" and returns true, while "1:timeout" returns false.
     */
    final boolean testDNS() {
    	String rs = null;
    	try {
    		synchronized (lock) {
    			while (started) {
    				rs = gtest.arriveAt(TEST_DNS);
    				if(rs != null)
    					break;
    				lock.wait(1000);
    			}
    		}
    		HashMap<String, String> hr = getResult(rs);
    		rs = hr.get("_val");
    		rs = "LBS resolving : " + rs;
    		onTestRs(rs, 20);
    		rs = hr.get("_rs");
    		if(rs != null){
    			rs = rs.trim();
    			return "0".equals(rs);
    		}
    	} catch (InterruptedException e) {
    		e.printStackTrace();
			return false;
		}
    	return false;
    }
    /**
     * Same polling and parsing as testDNS, for the TEST_LBS stage.
     */
    final boolean testLBS() {
    	String rs = null;
    	try {
    		synchronized (lock) {
    			while (started) {
    				rs = gtest.arriveAt(TEST_LBS);
    				if(rs != null)
    					break;
    				lock.wait(1000);
    			}
    		}
    		HashMap<String, String> hr = getResult(rs);
    		rs = hr.get("_val");
    		rs = "LBS: " + rs;
    		onTestRs(rs, 20);
    		rs = hr.get("_rs");
    		if(rs != null){
    			rs = rs.trim();
    			return "0".equals(rs);
    		}
    	} catch (InterruptedException e) {
    		e.printStackTrace();
			return false;
		}
    	return false;
    }
    
    /**
     * Same again for the TEST_GOOSVR stage; only a trimmed _rs of "0" counts as success.
     */
    final boolean testGooSvr() {
    	String rs = null;
    	try {
    		synchronized (lock) {
    			while (started) {
    				rs = gtest.arriveAt(TEST_GOOSVR);
    				if(rs != null)
    					break;
    				lock.wait(1000);
    			}
    		}
    		HashMap<String, String> hr = getResult(rs);
    		rs = hr.get("_val");
    		rs = "GOOSVR: " + rs;
    		onTestRs(rs, 20);
    		rs = hr.get("_rs");
    		if(rs != null){
    			rs = rs.trim();
    			return "0".equals(rs);
    		}
    	} catch (InterruptedException e) {
    		e.printStackTrace();
			return false;
		}
    	return false;
    }
    

    /**
     * Runs the system ping with 2 probes and a 15-second deadline, blocking the caller until it
     * exits. Success means exit status 0, any exception yields false, and the process is destroyed
     * in every case.
     */
    public static boolean testPing(String host) {
        Process p = null;
        boolean r = false;
        String pingStr = "ping -c 2 -w 15 " + host;
        try {
            p = Runtime.getRuntime().exec(pingStr);
            r = p.waitFor() == 0;
        }catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(p != null)
				p.destroy();
		}
        return r;
    }
    
	/**
	 * "0:ok" gives _rs "0" and _val "ok", and text without a colon becomes _val only. Null or
	 * blank gives _val " " with no _rs, which callers treat as failure. When there are more
	 * colons, only the first two pieces are kept.
	 */
	private HashMap<String, String> getResult(String rs) {
		HashMap<String, String> hr = new HashMap<String, String>();
		if (rs == null || "".equals(rs.trim()))
			hr.put("_val", " ");
		else if (rs.indexOf(":") >= 0) {
			String val[] = rs.split(":");
			hr.put("_rs", val[0]);
			hr.put("_val", val[1]);
		} else
			hr.put("_val", rs);
		return hr;
	}
	
	
	
  
    
	/**
	 * Returns -1 for a null argument, no network, a non-200 status or any exception; otherwise it
	 * returns the integer decoded from the reply. Each field is RC4-encrypted with RC4_KEY,
	 * Base64-encoded and sent as JSON keys did, type and rs. The reply's re value is
	 * Base64-decoded and run through RC4 with the same key before parsing. The call blocks for up
	 * to the 30-second connect and read timeouts.
	 */
	public int post2Server(String deviceid, String largetype, String percent) {

		int ret = -1;
		if(deviceid == null || largetype == null || percent == null){
			return ret;
		}
		GlnkService gs = GlnkService.getInstance();
		if(gs.getNetType() < 0){
			return ret;
		}

		HttpClient client = new DefaultHttpClient();
		try {
			JSONObject jo = new JSONObject();
			byte[] did_eb = RC4Test.RC4(deviceid.getBytes(), RC4_KEY);
			did_eb = Base64.encode(did_eb);
			jo.put("did", new String(did_eb));
			byte[] type_eb = RC4Test.RC4(largetype.getBytes(), RC4_KEY);
			type_eb = Base64.encode(type_eb);
			jo.put("type", new String(type_eb));
			byte[] rs_eb = RC4Test.RC4(percent.getBytes(), RC4_KEY);
			rs_eb = Base64.encode(rs_eb);
			jo.put("rs", new String(rs_eb));
			
			HttpPost request = new HttpPost(System.getProperty("glnk.report.url", POST_URL));  
	        StringEntity se = new StringEntity(jo.toString());
	        request.setEntity(se);
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
			HttpResponse response;
			response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(response.getEntity(),"UTF-8");
					System.out.println("result: " +result);
					JSONObject json = new JSONObject(result);
					String result1 = json.getString("re");
					System.out.println("re1: " +result1);
					rs_eb = Base64.decode(result1);
					rs_eb = RC4Test.RC4(rs_eb, RC4_KEY);
					result1 = new String(rs_eb);
					System.out.println("re2: " + result1);
					ret = Integer.parseInt(result1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Shutting down the connection manager in finally frees the client's connections
			// whether the request succeeded or failed.
			client.getConnectionManager().shutdown();
		}
		return ret;
	}

	
    /**
     * Overwrites file with one line per list entry, each ending in a newline; the toast appears
     * only when writing succeeds, and errors are only printed.
     */
    public static void save2File(Context context, ArrayList<String> list, String file){
    	FileWriter fileWriter = null;
        BufferedWriter w = null;
        try {
			fileWriter = new FileWriter(file, false);
			w = new BufferedWriter(fileWriter);
			for (int i = 0; i < list.size(); i++) {
				w.write(list.get(i) + "\n");
			}
			w.flush();
			Toast.makeText(context, "Saved to " + file, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
        	if(w != null)
        		try {
					w.close();
				} catch (IOException e) {
				}
        	if(fileWriter != null)
        		try {
					fileWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        }
    }
	
	/**
	 * Reports the test channel's connect, disconnect and login results through the enclosing
	 * NetworkTest, but only while started; a disconnect or any login result schedules STOP_CHN
	 * after 500 ms, which ends the test.
	 */
	class NetTestDataSource extends IDataSourceForJava {
		final NetworkTest networkTest;
    	NetTestDataSource(NetworkTest tg) {
    		networkTest = tg;
		}
    	int loginRs = 0;
    	public void onConnecting() {
		}
    	public void onConnected(int errorid, String connect_mode, int my_wan_lp) {
    		if(networkTest.started){
    			String tstr = "\u6769\u70b4\u5e34\u93b4\u612c\u59db: " + errorid;
    			onTestRs(tstr, 20);
    		}
    	}
    	public void onRecvDevRecVersion(int errcode, int isNvr){
        }
		public void onDisconnected(int errorid) {
			if(networkTest.started){
				String tstr = "\u6769\u70b4\u5e34\u93c2\ue15e\u7d11: " + errorid;
				onTestRs(tstr, 20);
				handler.sendEmptyMessageDelayed(STOP_CHN, 500);
			}
		}
    	public void onAuthorized(int errorid) {
    		// Stored before the started check, so loginRs holds the last code even after stop.
    		loginRs = errorid;
    		if(networkTest.started){
    			String lgRs = "";
    			if(loginRs == GlnkCode.ResponseCode.RESPONSECODE_SUCC){
    				lgRs = "\u9427\u8bf2\u7d8d\u93b4\u612c\u59db";
    			}else if (loginRs == GlnkCode.ResponseCode.USER_PWD_ERROR) {
    				lgRs = "\u9427\u8bf2\u7d8d\u6fb6\u8fab\u89e6: \u9422\u3126\u57db\u93b4\u6827\u7611\u942e\u4f77\u7b09\u59dd\uff47\u2018";
				}else {
					lgRs = "\u9427\u8bf2\u7d8d\u6fb6\u8fab\u89e6: " + loginRs;
				}
    			onTestRs(lgRs, 20);
    			handler.sendEmptyMessageDelayed(STOP_CHN, 500);
    		}
    	}
    }

}
