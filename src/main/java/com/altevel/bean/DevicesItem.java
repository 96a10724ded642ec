/*
 * Single public string field with no logic; null until assigned.
 */
package com.altevel.bean;

/**
 * One device of a nursed person.
 */
public class DevicesItem {
	public String devicename;
}
