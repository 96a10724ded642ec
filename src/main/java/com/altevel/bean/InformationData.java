/*
 * table stays null until assigned; check it before reading rows.
 */
package com.altevel.bean;

/**
 * The data of the news list reply.
 */
public class InformationData {
	public InformationTable table;
}
