/*
 * Holds one progress entry as seven public string fields, and toString lists each field by name
 * with its value.
 */
package com.altevel.bean;

public class SosProgressData {
	public String alarm_id;
	public String eventsid;
	public String workflowcellid;
	public String name;
	public String description;
	public String processtime;
	public String from_path;
	
	@Override
	public String toString() {
		return "SosProgressData [alarm_id=" + alarm_id + ", eventsid=" + eventsid + ", workflowcellid=" + workflowcellid
				+ ", name=" + name + ", description=" + description + ", processtime=" + processtime + ", from_path="
				+ from_path + "]";
	}
	
	
	
}
