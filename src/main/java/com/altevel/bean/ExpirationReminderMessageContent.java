/*
 * Any level of the chain can be null, so check each.
 */
package com.altevel.bean;

/**
 * Middle level of ExpirationReminderMessage, holding the n_extras payload.
 */
public class ExpirationReminderMessageContent {
	public ExpirationReminderMessageContentExtras n_extras;
}
