/*
 * Serializable entry with text, image, address, time and map coordinate fields, all read through
 * getters and none settable here.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class LampModel implements Serializable {

	/**
	 * Fixed at 1, so serialized copies stay readable only while this value is left unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String address;
	private String addtime;
	private String content;
	/**
	 * The only int field here: unset, it reads as 0, while the String fields read as null.
	 */
	private int has_discuss;
	private String id;
	private String image;
	private String map_x;
	private String map_y;
	private String userHead;

	public String getAddress() {
		return address;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getContent() {
		return content;
	}

	public int getHas_discuss() {
		return has_discuss;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getMap_x() {
		return map_x;
	}

	public String getMap_y() {
		return map_y;
	}

	public String getUserHead() {
		return userHead;
	}
}
