/*
 * Serializable description of an area: a name, an image, an id, a club count, and a list of club
 * id wrappers, each with a plain getter and setter.
 */
package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

public class AreaListModel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String area_name;
	
	private String area_img;
	
	private String area_id;

	/**
	 * This is a String set apart from club_id, so nothing keeps it equal to that list's size.
	 */
	private String clubCount;
	
	/**
	 * Each entry wraps one string in its scalar field.
	 */
	private List<Club_Id_List_Model> club_id;
	
	
	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getArea_img() {
		return area_img;
	}

	public void setArea_img(String area_img) {
		this.area_img = area_img;
	}
	
	public String getClubCount() {
		return clubCount;
	}

	public void setClubCount(String clubCount) {
		this.clubCount = clubCount;
	}

	public List<Club_Id_List_Model> getClub_id() {
		return club_id;
	}

	public void setClub_id(List<Club_Id_List_Model> club_id) {
		this.club_id = club_id;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}


}
