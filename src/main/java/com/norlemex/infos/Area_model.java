/*
 * Holds an area's id, area_name and background as read-only text. Because it is Serializable, it
 * can be passed in an Intent.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class Area_model implements Serializable {

	private static final long serialVersionUID = 1L;

	private String area_name;
	private String background;
	private String id;

	public String getArea_name() {
		return area_name;
	}

	public String getBackground() {
		return background;
	}

	public String getId() {
		return id;
	}
}
