/*
 * A lazily created singleton that forwards init, status updates and start to whatever
 * GlnkService.getInstance() returns at that moment.
 */
package glnk.client;

import android.content.Context;

import glnk.io.GlnkService;

/**
 * Entry point of the SDK for the app: one client per process, started once at launch. It runs
 * on the process-wide GlnkService, which it hands to data channels and the network test.
 */
public class GlnkClient {
	/**
	 * Assigned only on the first getInstance call and never replaced afterwards.
	 */
	private static GlnkClient instance = null;

	/**
	 * Synchronized so that threads racing on the first call still share one client.
	 */
	public static synchronized GlnkClient getInstance() {
		if (instance == null) {
			instance = new GlnkClient();
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to get a client.
	 */
	private GlnkClient() {
	}

	/**
	 * Always the current service, so a released service is replaced by a new one.
	 */
	public GlnkService getGlnkService() {
		return GlnkService.getInstance();
	}

	public int init(Context context, String appid, String ak, String sk, int maxNum, int pushPort) {
		return getGlnkService().init(context, appid, ak, sk, maxNum, pushPort);
	}

	/**
	 * The period 0 leaves the interval of the status updates to the service.
	 */
	public int setStatusAutoUpdate(boolean enable) {
		return getGlnkService().setStatusAutoUpdate(enable, 0);
	}

	public int start() {
		return getGlnkService().start();
	}

	public static String getGlnkCVersion() {
		return GlnkService.getGlnkIOVersion();
	}

	public static String getGlnkBuildDate() {
		return GlnkService.getGlnkBuildDate();
	}
}
