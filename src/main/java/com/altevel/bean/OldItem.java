/*
 * Serializable so it can pass whole between screens; select starts false.
 */
package com.altevel.bean;

import java.io.Serializable;

/**
 * One nursed person of the account (get_nursed_men); select marks the one chosen in a list.
 */
public class OldItem implements Serializable {
	private String uid;
	private String uname;
	private String imgurl;
	private boolean select;

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getImgurl() {
		return imgurl;
	}

	public boolean isSelect() {
		return select;
	}

	/**
	 * Changes only this object; clearing the other items of a list is the caller's job.
	 */
	public void setSelect(boolean select) {
		this.select = select;
	}
}
