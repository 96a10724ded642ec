/*
 * Serializable, so a message can be put into an Intent or Bundle whole. All nine constructor
 * parameters are Strings, so callers must pass them in exactly this order; a swap compiles without
 * error.
 */
package com.altevel.bean;

import java.io.Serializable;

/**
 * One health message as stored in the local table; seen is "0" until it is opened.
 */
public class HealthyMessgeDbItem implements Serializable {
	public String msgid;
	public String uid;
	public String uname;
	public String content;
	public String pulsemin;
	public String pulsemax;
	public String devicename;
	public String type;
	public String seen;

	public HealthyMessgeDbItem(String msgid, String uid, String uname, String content, String pulsemin,
			String pulsemax, String devicename, String type, String seen) {
		this.msgid = msgid;
		this.uid = uid;
		this.uname = uname;
		this.content = content;
		this.pulsemin = pulsemin;
		this.pulsemax = pulsemax;
		this.devicename = devicename;
		this.type = type;
		this.seen = seen;
	}
}
