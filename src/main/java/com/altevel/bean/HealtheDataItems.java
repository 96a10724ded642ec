/*
 * Sibling of HealtheDataItemArray, which reads data as a list instead.
 */
package com.altevel.bean;

/**
 * The pulse reply when data is one object.
 */
public class HealtheDataItems {
	public HealtheDataItem data;
}
