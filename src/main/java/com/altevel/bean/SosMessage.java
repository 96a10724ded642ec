/*
 * All three fields are strings; start_time needs parsing before any date use.
 */
package com.altevel.bean;

/**
 * One alarm record of get_records; start_time is in seconds, as a decimal string.
 */
public class SosMessage {
	public String alarm_id;
	public String kind;
	public String start_time;
}
