/*
 * Stores the references it is given; the list is not copied, so later changes to it show here.
 */
package com.altevel.bean;

import java.util.List;

/**
 * One group of the SOS history: a nursed person and the alarm records.
 */
public class SosHistoryList {
	public OldItem olditems;
	public List<SosMessage> sosmessage;

	public SosHistoryList(OldItem olditems, List<SosMessage> sosmessage) {
		this.olditems = olditems;
		this.sosmessage = sosmessage;
	}
}
