/*
 * Serializable holder of an activity count string and a list of Activity_Overview_Model entries;
 * activityNum is never checked against the list's size.
 */
package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

public class activity_main_Model implements Serializable{

	
	
		private static final long serialVersionUID = 1L;
		private String activityNum ;
		/**
		 * The list reference is stored and returned as it is, so edits made through getActivities
		 * change this object.
		 */
		private List<Activity_Overview_Model> activities;
		public String getActivityNum() {
			return activityNum;
		}
		public void setActivityNum(String activityNum) {
			this.activityNum = activityNum;
		}
		public List<Activity_Overview_Model> getActivities() {
			return activities;
		}
		public void setActivities(List<Activity_Overview_Model> activities) {
			this.activities = activities;
		}

	
	
}
