/*
 * A status string plus the list; data stays null until assigned.
 */
package com.altevel.bean;

import java.util.ArrayList;

/**
 * Response envelope whose data is the list of nursed persons.
 */
public class OldManResponse {
	public String status;
	public ArrayList<OldItem> data;
}
