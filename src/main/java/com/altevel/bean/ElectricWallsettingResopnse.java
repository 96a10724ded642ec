/*
 * Single wrapper field; data stays null until it is assigned.
 */
package com.altevel.bean;

/**
 * Reply of the fence detail call.
 */
public class ElectricWallsettingResopnse {
	public ElectricWallsettingData data;
}
