/*
 * Serializable aggregate of five sub-models: images, records, area, activity and clubs. Each one
 * is read and replaced through its own getter and setter.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class Area_Main_display_Model implements Serializable{
	private static final long serialVersionUID = 1L;

	private imgs_Model imgs;

	/**
	 * The field name is capitalised; setRecords takes a lower-case parameter and assigns it to
	 * this field.
	 */
	private Record_main_model Records;

	private Area_model area;

	private activity_main_Model activity;//活动相关

	private clubs_main_Model clubs;//社团相关


	/**
	 * Built by string concatenation, so each nested model is shown through its own toString, and a
	 * null one is shown as the text null.
	 */
	@Override
	public String toString() {
		return "Area_Main_display_Model [imgs=" + imgs + ", Records="
				+ Records + ", area=" + area + ", activity=" + activity
				+ ", clubs=" + clubs + "]";
	}
	public imgs_Model getImgs() {
		return imgs;
	}

	public void setImgs(imgs_Model imgs) {
		this.imgs = imgs;
	}

	public Record_main_model getRecords() {
		return Records;
	}

	public void setRecords(Record_main_model records) {
		this.Records = records;
	}

	public Area_model getArea() {
		return area;
	}

	public void setArea(Area_model area) {
		this.area = area;
	}

	public activity_main_Model getActivity() {
		return activity;
	}

	public void setActivity(activity_main_Model activity) {
		this.activity = activity;
	}

	public clubs_main_Model getClubs() {
		return clubs;
	}

	public void setClubs(clubs_main_Model clubs) {
		this.clubs = clubs;
	}




}
