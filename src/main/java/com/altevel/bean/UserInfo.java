/*
 * Declares three private string fields, uname, status and imgurl, and no methods.
 */
package com.altevel.bean;

public class UserInfo {
		private String uname;
		private String status;
		private String imgurl;
}
