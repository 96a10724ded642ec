/*
 * item_count is a primitive, so it reads zero until assigned.
 */
package com.altevel.bean;

/**
 * The data of the fence list reply; item_count is the number of fences set.
 */
public class ElecticWallTrsData {
	public int item_count;
}
