/*
 * data stays null until assigned; check before iterating the records.
 */
package com.altevel.bean;

import java.util.ArrayList;

/**
 * Response envelope whose data is the alarm records of one nursed person.
 */
public class SosHistoryData {
	public ArrayList<SosMessage> data;
}
