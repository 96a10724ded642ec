/*
 * Both fields stay null until set; no parsing happens here.
 */
package com.altevel.bean;

/**
 * Default location of an account user; coordinates come as strings.
 */
public class DefaultLocationData {
	public String latitude;
	public String longitude;
}
