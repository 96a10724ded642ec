/*
 * Outer level of a three-level nesting: msg is reached as m_content.n_extras.msg.
 */
package com.altevel.bean;

/**
 * A renewal reminder push message: m_content holds the n_extras payload.
 */
public class ExpirationReminderMessage {
	public ExpirationReminderMessageContent m_content;
}
