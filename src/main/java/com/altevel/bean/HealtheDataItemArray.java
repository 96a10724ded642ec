/*
 * Sibling of HealtheDataItems, which reads data as a single object instead.
 */
package com.altevel.bean;

import java.util.ArrayList;

/**
 * The pulse reply when data is an array.
 */
public class HealtheDataItemArray {
	public ArrayList<HealtheDataItem> data;
}
