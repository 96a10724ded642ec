/*
 * All three fields are strings, newsTime included; nothing is parsed here.
 */
package com.altevel.bean;

/**
 * One news item; newsDetail is the address of its page.
 */
public class InformationItem {
	public String newsTitle;
	public String newsTime;
	public String newsDetail;
}
