/*
 * Static helpers for the system DNS server, int-to-dotted IPv4 text, the mobile network generation
 * and the local IPv4 address.
 */
package glnk.utils;

import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network facts that the service hands to the native side.
 */
public final class NetState {
	private NetState() {
	}

	/**
	 * The first DNS server of the system, or "" where the system does not tell.
	 */
	public static String getDNS() {
		try {
			// android.os.SystemProperties is a hidden API, so it is reached by reflection; a
			// missing class or method, or denied access, ends in the catch.
			Object dns = Class.forName("android.os.SystemProperties").getMethod("get", String.class)
					.invoke(null, "net.dns1");
			return dns == null ? "" : dns.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Android keeps IPv4 addresses as ints with the first byte lowest: 0x0100A8C0 is 192.168.0.1.
	 */
	public static String intToInetAddress(int ip) {
		// Masking each shifted value with 0xff keeps every octet in 0–255, even when the int is
		// negative, as it is whenever the last octet is 128 or more.
		return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
	}

	/**
	 * 1 for 2G, 2 for 3G, 3 for 4G, 0 for any other mobile network type.
	 */
	public static int getNetworkClass(int networkType) {
		// The cases fall through in groups. IWLAN is counted with LTE, and any unlisted type,
		// NETWORK_TYPE_UNKNOWN included, gives 0.
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_GSM:
			return 1;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			return 2;
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_IWLAN:
			return 3;
		default:
			return 0;
		}
	}

	/**
	 * The first IPv4 address that is not a loopback one, or null.
	 */
	public static String getLocalIpAddress() {
		try {
			// Interfaces and addresses are walked in the order the system lists them, so the first
			// qualifying address wins; IPv6 addresses are skipped.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Any exception while enumerating is printed, and the method then returns null.
			e.printStackTrace();
		}
		return null;
	}
}
