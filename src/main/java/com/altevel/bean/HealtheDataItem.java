/*
 * Callers must parse pulse themselves; no numeric check happens here.
 */
package com.altevel.bean;

/**
 * One pulse record; pulse is kept as a String.
 */
public class HealtheDataItem {
	public String pulse;
}
