/*
 * Carries six String fields for one entry, with getters only. Flag-like values such as
 * is_mainboard and room_status are text, so callers compare strings rather than booleans.
 */
package com.norlemex.infos;

public class JuLeBan_Model {

	private String id;
	private String img_type;
	private String is_mainboard;
	private String name;
	private String room_status;
	private String status;

	public String getId() {
		return id;
	}

	public String getImg_type() {
		return img_type;
	}

	public String getIs_mainboard() {
		return is_mainboard;
	}

	public String getName() {
		return name;
	}

	public String getRoom_status() {
		return room_status;
	}

	public String getStatus() {
		return status;
	}
}
