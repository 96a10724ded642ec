/*
 * One public string field with no logic; null until assigned.
 */
package com.altevel.bean;

/**
 * The medical history (case) of one nursed person.
 */
public class MedicalHistoryDataItem {
	public String medicalName;
}
