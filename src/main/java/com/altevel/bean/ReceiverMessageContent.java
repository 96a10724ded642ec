/*
 * n_title sits here, beside n_extras, not inside the extras object.
 */
package com.altevel.bean;

/**
 * Middle level of ReceiverMessage: the health alert extras and the notification title.
 */
public class ReceiverMessageContent {
	public MessageHealthyItem n_extras;
	public String n_title;
}
