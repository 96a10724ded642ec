/*
 * Carries just two public strings, status and message, and has no behaviour.
 */
package com.altevel.bean;

public class UserDetailResopnse {
		public String status;
		public String message;
		
}
