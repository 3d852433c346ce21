/*
 * Serializable detail of one record: title, times, image, discuss, zhan_name, an aid and a list of
 * Record_Info_Model_2 users.
 */
package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

public class Record_Info_Model_1 implements Serializable {

	/**
	 * Serializing this also writes each Record_Info_Model_2 in the list, so that class must stay
	 * Serializable too.
	 */
	private static final long serialVersionUID = 1L;

	private String aid;
	private String discuss;
	private String end_time;
	private String image;
	private String start_time;
	private String title;
	/**
	 * getUser returns this list itself, so changes made by a caller show up here; it is null until
	 * filled.
	 */
	private List<Record_Info_Model_2> user;
	private String zhan_name;

	public String getAid() {
		return aid;
	}

	public String getDiscuss() {
		return discuss;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getImage() {
		return image;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getTitle() {
		return title;
	}

	public List<Record_Info_Model_2> getUser() {
		return user;
	}

	public String getZhan_name() {
		return zhan_name;
	}
}
