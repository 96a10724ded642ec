/*
 * Single field; data stays null until it is assigned.
 */
package com.altevel.bean;

/**
 * The user-detail reply read for its data.
 */
public class UserDetailItemResopnse {
	public UserDetailItem data;
}
