/*
 * Holds one activity row as text fields with getters only. With no setters, the fields can be
 * filled only by reflection, so an instance made in code has every field null.
 */
package com.norlemex.infos;

public class ActivityListModel {

	private String add;
	private String applied;
	private String gold;
	private String id;
	private String image;
	private String is_online;
	private String names;

	public String getAdd() {
		return add;
	}

	public String getApplied() {
		return applied;
	}

	public String getGold() {
		return gold;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getIs_online() {
		return is_online;
	}

	public String getNames() {
		return names;
	}
}
