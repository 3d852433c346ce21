/*
 * Serializable club summary with addnum, id, logo, name and room_limit strings, read only through
 * getters.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class User_Club implements Serializable {

	private static final long serialVersionUID = 1L;

	private String addnum;
	private String id;
	private String logo;
	private String name;
	/**
	 * room_limit and addnum are text and need parsing before any numeric comparison.
	 */
	private String room_limit;

	public String getAddnum() {
		return addnum;
	}

	public String getId() {
		return id;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getRoom_limit() {
		return room_limit;
	}
}
