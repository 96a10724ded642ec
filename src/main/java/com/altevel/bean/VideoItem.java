/*
 * Describes one video device as five private strings reached through plain getters and setters,
 * and toString prints all five. Serializable lets standard Java object serialization write a whole
 * item.
 */
package com.altevel.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the runtime derives one from the class shape, so adding or
 * renaming fields changes it.
 */
public class VideoItem implements Serializable{
	
	private String id;
	private String devicename;
	private String deviceaccount;
	private String devicepwd;
	private String description;
	@Override
	public String toString() {
		return "VideoItem [id=" + id + ", devicename=" + devicename + ", deviceaccount=" + deviceaccount
				+ ", devicepwd=" + devicepwd + ", description=" + description + "]";
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDevicename() {
		return devicename;
	}
	public void setDevicename(String devicename) {
		this.devicename = devicename;
	}
	public String getDeviceaccount() {
		return deviceaccount;
	}
	public void setDeviceaccount(String deviceaccount) {
		this.deviceaccount = deviceaccount;
	}
	public String getDevicepwd() {
		return devicepwd;
	}
	public void setDevicepwd(String devicepwd) {
		this.devicepwd = devicepwd;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	
}
