/*
 * Plain holder with three public string fields and no behaviour.
 */
package com.altevel.bean;

/**
 * One entry of get_account_users: the account id, and the tel and uid of its user.
 */
public class AcountID {
	public String accountid;
	public String tel;
	public String uid;
}
