/*
 * Holds the count object; data stays null until it is assigned.
 */
package com.altevel.bean;

/**
 * Reply of the fence list call.
 */
public class ElecticWallTrsResponse {
	public ElecticWallTrsData data;
}
