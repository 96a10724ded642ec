/*
 * Holds a status, a message and a list of VideoItem; toString prints the list through VideoItem's
 * toString.
 */
package com.altevel.bean;

import java.util.ArrayList;

public class VideoItemResponse {
		
		public String status;
		public String message;
		public ArrayList<VideoItem> data;
		@Override
		public String toString() {
			return "VideoItemResponse [status=" + status + ", message=" + message + ", data=" + data + "]";
		}
		
		
}
