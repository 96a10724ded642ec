/*
 * status and data stay null until assigned; compare status with equals.
 */
package com.altevel.bean;

import java.util.ArrayList;

/**
 * Response envelope whose data is the device's location records.
 */
public class LocationResponse {
	public String status;
	public ArrayList<Location> data;
}
