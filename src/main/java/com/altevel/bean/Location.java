/*
 * Both coordinates stay strings here; any conversion is the caller's.
 */
package com.altevel.bean;

/**
 * One GPS location record of a device; coordinates come as strings.
 */
public class Location {
	public String latitude;
	public String longitude;
}
