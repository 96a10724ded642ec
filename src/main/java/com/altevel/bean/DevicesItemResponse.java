/*
 * data is null, not empty, until assigned; check before iterating.
 */
package com.altevel.bean;

import java.util.ArrayList;

/**
 * Response envelope whose data is a list of DevicesItem entries.
 */
public class DevicesItemResponse {
	public ArrayList<DevicesItem> data;
}
