package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable pairing of one Area_model with a list of Activity_Overview_Model entries, both
 * stored and returned as given.
 */
public class Area_More_Activity_Model implements Serializable{

	private static final long serialVersionUID = 1L;

	private Area_model area;

	private List<Activity_Overview_Model> activitys;



	public Area_model getArea() {
		return area;
	}

	public void setArea(Area_model area) {
		this.area = area;
	}

	public List<Activity_Overview_Model> getActivitys() {
		return activitys;
	}

	public void setActivitys(List<Activity_Overview_Model> activitys) {
		this.activitys = activitys;
	}


}
