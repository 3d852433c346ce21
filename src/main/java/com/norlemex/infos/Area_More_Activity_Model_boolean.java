package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the same activity list as Area_More_Activity_Model, but area is a boolean instead of an
 * Area_model.
 */
public class Area_More_Activity_Model_boolean implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to false; the getter is isArea.
	 */
	private boolean area;

	private List<Activity_Overview_Model> activitys;



	public boolean isArea() {
		return area;
	}

	public void setArea(boolean area) {
		this.area = area;
	}

	public List<Activity_Overview_Model> getActivitys() {
		return activitys;
	}

	public void setActivitys(List<Activity_Overview_Model> activitys) {
		this.activitys = activitys;
	}


}
