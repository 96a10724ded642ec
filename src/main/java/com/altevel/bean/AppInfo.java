/*
 * Immutable pair set once in the constructor; only getters are exposed, so the values never
 * change.
 */
package com.altevel.bean;

/**
 * An installed map app: its label and its package name (uri).
 */
public class AppInfo {
	private String appName;
	private String uri;

	public AppInfo(String appName, String uri) {
		this.appName = appName;
		this.uri = uri;
	}

	public String getAppName() {
		return appName;
	}

	public String getUri() {
		return uri;
	}
}
