/*
 * Holds the tel, uname and imgurl strings, and toString prints all three.
 */
package com.altevel.bean;

public class UserDetailItem {
	public String tel;
	public String uname;
	public String imgurl;
	
	@Override
	public String toString() {
		return "UserDetailItem [tel=" + tel + ", uname=" + uname + ", imgurl=" + imgurl + "]";
	}
	
	
}
