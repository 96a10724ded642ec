/*
 * Tracks which network the device is on and tells GlnkService when it changes. The constructor
 * reads the current state without notifying anyone. After that, each CONNECTIVITY_ACTION broadcast
 * goes through onReceive, which refreshes localIP and routes to a handler for that network type.
 * Each handler compares the new type and detail (SSID for Wi-Fi, class for mobile) with the stored
 * state. It calls GlnkService.networkChangeTo when something differs or at least 10 seconds have
 * passed since lastChangedTime, then stores the new state. GlnkService reads netType,
 * networkClass, lastSSID and localIP through the getters.
 */
package glnk.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import glnk.utils.NetState;

public final class GlnkNetStateReceiver extends BroadcastReceiver {
	
	private GlnkService mGlnkService			= null;
	private int			netType					= -1;		///< 网络类型: -1 未定义, 0 移动网络, 1 Wi-Fi, 2 有线网络
	/**
	 * Mobile network class from NetState.getNetworkClass while on mobile; each Wi-Fi or Ethernet
	 * change handler resets it to 0.
	 */
	private int			networkClass = 0;
	private long 		lastChangedTime			= 0;		///<最近一次刷新时间
	/**
	 * SSID of the last Wi-Fi network, empty after a mobile or Ethernet change; compared
	 * case-insensitively to suppress repeat notifications.
	 */
	private String		lastSSID				= "";

	/**
	 * Local address string for the current network, null when there is no network or when the
	 * startup network type is unrecognised.
	 */
	private String 		localIP					= null;
	
	/**
	 * Records the starting state without notifying the service. An active network of another type
	 * leaves netType at -1 but still sets lastChangedTime; so does a service without a context.
	 */
	protected GlnkNetStateReceiver(GlnkService ioService) {
		super();
		mGlnkService = ioService;
		
		ConnectivityManager connectivityManager = null == mGlnkService.getContext() ? null : (ConnectivityManager) mGlnkService
				.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = null == connectivityManager ? null : connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			setNetType(-1);
		} else {
			if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				WifiManager wifiManager = (WifiManager) mGlnkService
						.getContext().getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				lastSSID = wifiInfo.getSSID();
				setNetType(1);
				
				localIP = NetState.intToInetAddress(wifiInfo.getIpAddress());
				System.out.println("IpAddress: " + wifiInfo.getIpAddress()
						+ ", local ip: " + localIP);
			} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				TelephonyManager tm = (TelephonyManager)mGlnkService
						.getContext().getSystemService(Context.TELEPHONY_SERVICE);
				setNetType(0);
				setNetworkClass(NetState.getNetworkClass(tm.getNetworkType()));
				localIP = NetState.getLocalIpAddress();
			} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
				setNetType(2);
				localIP = NetState.getLocalIpAddress();
			}
			
			lastChangedTime = System.currentTimeMillis();
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Broadcasts with any other action are ignored.
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();

			if (activeNetInfo == null) {
				setNonNetwork();
			} else {
				if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					// A Wi-Fi, Ethernet or mobile network that is not yet CONNECTED changes
					// nothing and sends no notification. Only an unrecognised type clears the
					// state through setNonNetwork.
					if (activeNetInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
						WifiManager wifiManager = (WifiManager) context
								.getSystemService(Context.WIFI_SERVICE);
						WifiInfo wifiInfo = wifiManager.getConnectionInfo();
						System.out.println("SSID:" + wifiInfo.getSSID());
						// localIP is refreshed before the handler runs, even when the handler then
						// suppresses the notification, so getLocalIP may already differ from what
						// the service was last told.
						localIP = NetState.intToInetAddress(wifiInfo.getIpAddress());
						usingWifiNetWork(wifiInfo.getSSID());
					}
				} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
					if (activeNetInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
						localIP = NetState.getLocalIpAddress();
						usingEthernet("ethernet");
					}
				} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					if (activeNetInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
						localIP = NetState.getLocalIpAddress();
						usingMobileNetWork(NetState.getNetworkClass(((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()));
					}
				} else {
					setNonNetwork();
				}
			}
		}
	}
	
	/**
	 * Example: already on Wi-Fi with SSID "home" and lastChangedTime 5 s ago, the same SSID again
	 * returns early and leaves the state as it was. The same SSID 12 s later, a different SSID, or
	 * a previous type other than Wi-Fi notifies with (1, 0) and restarts the 10-second window from
	 * now. A null SSID is ignored entirely.
	 */
	private void usingWifiNetWork(String SSID) {
		if (null != SSID) {
			long currentTime = System.currentTimeMillis();
			if (getNetType() == 1) {
				if (SSID.equalsIgnoreCase(lastSSID)) {
					if (currentTime - lastChangedTime < 10 * 1000) {
						return;
					}else {
						networkChanged(1, 0);
					}
				} else {
					//网络类型一样但是ssid不同也需要通知日志
					networkChanged(1, 0);
				}
			} else {
				networkChanged(1, 0);
			}
			
			setNetType(1);
			setNetworkClass(0);
			lastSSID = SSID;

			lastChangedTime = currentTime;
		}
	}

	/**
	 * The argument is only checked for null. Ethernet has no detail to compare, so a repeat within
	 * 10 s of the last change is suppressed and any later repeat notifies again.
	 */
	private void usingEthernet(String SSID) {
		if (null != SSID) {
			long currentTime = System.currentTimeMillis();
			if (getNetType() == 2) {
				if (currentTime - lastChangedTime < 10 * 1000) {
					return;
				} else {
					networkChanged(2, 0);
				}
			} else {
				networkChanged(2, 0);
			}					
			
			setNetType(2);
			setNetworkClass(0);
			lastSSID = "";

			lastChangedTime = currentTime;
		}
	}
	
	/**
	 * Notifies when coming from another type, when the class differs, or when the same class
	 * repeats 10 s or more after the last change. For example, class 2 followed by class 3 one
	 * second later notifies both times.
	 */
	private void usingMobileNetWork(int networkClass) {
	 	long currentTime = System.currentTimeMillis();
 		if (getNetType() == 0) {
			if (networkClass == getNetworkClass()) {
				if (currentTime - lastChangedTime < 10 * 1000) {
					return;
				}else{
					networkChanged(0, networkClass);
				}
			} else {	//网络类型一样但是networkClass不同也需要通知日志
				networkChanged(0, networkClass);
			}
		} else {
			networkChanged(0, networkClass);
		}

		setNetType(0);
		setNetworkClass(networkClass);
		lastSSID = "";
		lastChangedTime = currentTime;
	}
	
	/**
	 * Sends no notification and leaves networkClass and lastChangedTime untouched. Because netType
	 * becomes -1, the next Wi-Fi, Ethernet or mobile change always notifies.
	 */
	private void setNonNetwork(){
		if(getNetType() != -1){
			setNetType(-1);
			lastSSID = "";
			localIP = null;
		}
	}
	
	/**
	 * Passes this receiver so the service can read localIP from it.
	 */
	private void networkChanged(int netType, int networkClass) {
		mGlnkService.networkChangeTo(this, netType, networkClass);
	}
	
	public String getLocalIP() {
		return localIP;
	}
	
	public int getNetType() {
		return netType;
	}
	
	public void setNetType(int netType) {
		this.netType = netType;
	}	
	
	public int getNetworkClass() {
		return networkClass;
	}

	public void setNetworkClass(int networkClass) {
		this.networkClass = networkClass;
	}     
	
	public String getSSID(){
		return  lastSSID;
	}
}
