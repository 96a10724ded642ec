/*
 * Groups a status, a message and a list of StepData, each holding one walkstep string; toString
 * prints all three.
 */
package com.altevel.bean;

import java.util.ArrayList;

public class StepCount {
		
		public String status;
		public ArrayList<StepData> data;
		public String message;
		@Override
		public String toString() {
			return "StepCount [status=" + status + ", data=" + data + ", message=" + message + "]";
		}
		
		
}
