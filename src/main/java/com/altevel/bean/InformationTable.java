/*
 * getTrs returns the held map itself, so changes made through it show here.
 */
package com.altevel.bean;

import java.util.Map;

/**
 * The news table: its rows (trs) keyed by row name.
 */
public class InformationTable {
	private Map<String, InformationItem> trs;

	public Map<String, InformationItem> getTrs() {
		return trs;
	}
}
