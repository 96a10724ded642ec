/*
 * All three values are primitive doubles, reading 0.0 until assigned.
 */
package com.altevel.bean;

/**
 * A saved fence: its centre and its radius (scope) in metres.
 */
public class ElectricWallsettingData {
	public double scope;
	public double latitude;
	public double longitude;
}
