/*
 * status is a string, so compare it with equals, not ==.
 */
package com.altevel.bean;

/**
 * The pulse reply read for its status only.
 */
public class HealtheDataItemRespone {
	public String status;
}
