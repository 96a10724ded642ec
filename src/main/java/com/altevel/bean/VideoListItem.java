/*
 * Wraps a list of VideoItem behind a getter and setter that store and return the same list
 * reference.
 */
package com.altevel.bean;

import java.util.List;

public class VideoListItem {
	private List<VideoItem> videolists;

	public List<VideoItem> getVideolists() {
		return videolists;
	}

	public void setVideolists(List<VideoItem> videolists) {
		this.videolists = videolists;
	}
}
