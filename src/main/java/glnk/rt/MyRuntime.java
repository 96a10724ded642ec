/*
 * A static check over Build.SUPPORTED_ABIS; any ABI whose name starts with arm or x86 counts.
 */
package glnk.rt;

import android.os.Build;

/**
 * Tells whether the SDK's native library is built for this phone's processor.
 */
public final class MyRuntime {
	private MyRuntime() {
	}

	/**
	 * The library ships for the ARM and x86 families.
	 */
	public static boolean supported() {
		for (String abi : Build.SUPPORTED_ABIS) {
			// These prefixes cover armeabi-v7a, arm64-v8a, x86 and x86_64.
			if (abi.startsWith("arm") || abi.startsWith("x86")) {
				return true;
			}
		}
		return false;
	}
}
