/*
 * Read-only from outside; status has no setter and no default.
 */
package com.altevel.bean;

/**
 * The login reply read for its status only.
 */
public class LoginResponse {
	private String status;

	public String getStatus() {
		return status;
	}
}
