/*
 * Sends debug messages to Android Log under a tag; the one-argument form uses a fixed default tag.
 * Printing happens while enabled is true. A message is added to logCache only when collecting is
 * true and logCache is non-null, and these start as false and null.
 */
package com.altevel.util;

import android.util.Log;

import java.util.List;

public class Logger {
	private static boolean enabled = true;
	private static boolean collecting = false;
	private static List<String> logCache = null;

	public static void log(String tag, String msg) {
		printLog(Log.DEBUG, tag, msg);
		collect(collecting, msg);
	}

	public static void log(String msg) {	
		log("wxf", msg);
	}

	private static void printLog(int level, String tag, String msg) {
		if (enabled) {
			// A null message logs a fixed error line instead of passing null to Log.
			if (msg == null) {
				Log.e(tag, "log msg is null.");
				return;
			}
			switch (level) {
			case Log.VERBOSE:
				android.util.Log.v(tag, msg);
				break;
			case Log.DEBUG:
				android.util.Log.d(tag, msg);
				break;
			case Log.INFO:
				android.util.Log.i(tag, msg);
				break;
			case Log.WARN:
				android.util.Log.w(tag, msg);
				break;
			case Log.ERROR:
				android.util.Log.e(tag, msg);
				break;
			default:
				android.util.Log.d(tag, msg);
				break;
			}
		}
	}

	
	private static void collect(boolean flag, String msg) {
		if (flag && logCache != null) {
			logCache.add(msg);
		}
	}
}
