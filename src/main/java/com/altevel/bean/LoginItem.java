/*
 * Read-only from outside: data has a getter but no setter.
 */
package com.altevel.bean;

/**
 * The login reply read for its data, the token.
 */
public class LoginItem {
	private String data;

	public String getData() {
		return data;
	}
}
