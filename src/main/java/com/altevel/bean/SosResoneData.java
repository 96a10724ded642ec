/*
 * Holds a single alarm_id string, which toString prints.
 */
package com.altevel.bean;

public class SosResoneData {
		public String alarm_id;

		@Override
		public String toString() {
			return "SosResoneData [alarm_id=" + alarm_id + "]";
		}
		
		
}
