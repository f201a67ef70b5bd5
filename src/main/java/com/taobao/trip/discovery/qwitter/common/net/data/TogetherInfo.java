/*
 * Serializable line description with a name, departure point, departure time, time name and a list
 * of destinations.
 */
package com.taobao.trip.discovery.qwitter.common.net.data;

import java.io.Serializable;
import java.util.ArrayList;

public class TogetherInfo implements Serializable{

	private static final long serialVersionUID = -5489899643173825437L;
	
	private String lineName;
	private String lineDeparture;
	/**
	 * Declared as the concrete ArrayList and stored by reference. The setter keeps the caller's
	 * list object and the getter hands back that same list, so changes a caller makes to it show
	 * up here.
	 */
	private ArrayList<String> lineDestination;
	/**
	 * Kept as a string, so any time format is up to whoever fills it.
	 */
	private String departureTime;
	private String timeName;
	public String getLineName() {
		return lineName;
	}
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	public String getLineDeparture() {
		return lineDeparture;
	}
	public void setLineDeparture(String lineDeparture) {
		this.lineDeparture = lineDeparture;
	}
	public String getDepartureTime() {
		return departureTime;
	}
	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}
	public String getTimeName() {
		return timeName;
	}
	public void setTimeName(String timeName) {
		this.timeName = timeName;
	}
	public ArrayList<String> getLineDestination() {
		return lineDestination;
	}
	public void setLineDestination(ArrayList<String> lineDestination) {
		this.lineDestination = lineDestination;
	}

}
