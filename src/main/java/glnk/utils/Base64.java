/*
 * A thin wrapper over android.util.Base64 with fixed flags.
 */
package glnk.utils;

/**
 * Base64 without line breaks, as the network test's report carries it.
 */
public final class Base64 {
	private Base64() {
	}

	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String data) {
		// DEFAULT decoding skips line breaks; bad padding throws IllegalArgumentException.
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
