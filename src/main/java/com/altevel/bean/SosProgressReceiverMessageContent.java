/*
 * Pairs a SosProgressMessageContent held in n_extras with the n_title string, and toString prints
 * both fields.
 */
package com.altevel.bean;

public class SosProgressReceiverMessageContent {
		public SosProgressMessageContent n_extras;
		public String n_title;
		@Override
		public String toString() {
			return "ReceiverMessageContent [n_extras=" + n_extras + ", n_title=" + n_title + "]";
		}
		
		
		
}
