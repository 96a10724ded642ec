/*
 * Read-only from outside: status and message have getters but no setters.
 */
package com.altevel.bean;

/**
 * Reply of the change-password call.
 */
public class PwdResponse {
	private String status;
	private String message;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
