/*
 * Every value, the pulse limits included, is a string; callers must parse before comparing
 * numerically.
 */
package com.altevel.bean;

/**
 * The extras of a health alert push: the elder, the pulse value (content) and its limits.
 */
public class MessageHealthyItem {
	public String uid;
	public String uname;
	public String content;
	public String pulsemin;
	public String pulsemax;
	public String devicename;
}
