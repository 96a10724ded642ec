package com.altevel.bean;

/**
 * Any reply read for its status only.
 */
public class CommonResponse {
	public String status;
}
