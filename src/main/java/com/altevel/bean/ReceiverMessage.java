/*
 * Chain to the alert values: m_content, then n_extras, then its fields.
 */
package com.altevel.bean;

/**
 * A health alert push message: m_content holds the title and the n_extras payload.
 */
public class ReceiverMessage {
	public ReceiverMessageContent m_content;
}
