/*
 * Outermost level: data, then table, then the trs map.
 */
package com.altevel.bean;

/**
 * Reply of the news list call.
 */
public class InformationResponse {
	public InformationData data;
}
