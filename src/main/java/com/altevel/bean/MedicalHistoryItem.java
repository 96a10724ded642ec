/*
 * Check data for null before reading medicalName from it.
 */
package com.altevel.bean;

/**
 * Response envelope whose data is one MedicalHistoryDataItem.
 */
public class MedicalHistoryItem {
	public MedicalHistoryDataItem data;
}
