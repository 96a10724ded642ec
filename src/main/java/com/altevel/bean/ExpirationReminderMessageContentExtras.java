/*
 * Innermost level of the chain; msg stays null until assigned.
 */
package com.altevel.bean;

/**
 * The extras of a renewal reminder push: its message text.
 */
public class ExpirationReminderMessageContentExtras {
	public String msg;
}
