/*
 * Formats the current time as a local timestamp.
 */
package glnk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {
	private DateUtil() {
	}

	/**
	 * The current local time, for example "2024-05-01 08:30:00".
	 */
	public static String getDateOfString() {
		// A new formatter per call shares no SimpleDateFormat between threads, and Locale.US keeps
		// the digits ASCII.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
