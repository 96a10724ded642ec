/*
 * Carries two public strings, an alarm id and a uid, and has no behaviour.
 */
package com.altevel.bean;

public class SosProgressMessageContent {
		public String alarm_id;
		public String uid;
}
