/*
 * Wraps a single SosProgressReceiverMessageContent in the public field m_content and has no
 * behaviour.
 */
package com.altevel.bean;

public class SosProgressMessage {
		public SosProgressReceiverMessageContent m_content;
}
