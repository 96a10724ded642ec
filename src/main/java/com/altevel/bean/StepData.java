/*
 * Wraps one walkstep value as a string and prints it in toString.
 */
package com.altevel.bean;

public class StepData {
		public String walkstep;

		@Override
		public String toString() {
			return "StepData [walkstep=" + walkstep + "]";
		}
		
		
}
