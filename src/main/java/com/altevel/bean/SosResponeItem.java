/*
 * Read-only status with no default; compare it with equals.
 */
package com.altevel.bean;

/**
 * Reply of the alarm add call, read for its status.
 */
public class SosResponeItem {
	private String status;

	public String getStatus() {
		return status;
	}
}
