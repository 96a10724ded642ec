/*
 * Holds a status, a message and a list of SosProgressData; toString prints the list through each
 * entry's toString.
 */
package com.altevel.bean;

import java.util.ArrayList;

public class SosProgressResponse {
		public String status;
		public String message;
		public ArrayList<SosProgressData> data;
		
		@Override
		public String toString() {
			return "SosProgressResponse [status=" + status + ", message=" + message + ", data=" + data + "]";
		}
		
}
