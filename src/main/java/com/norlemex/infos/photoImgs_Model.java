package com.norlemex.infos;

import java.io.Serializable;

public class photoImgs_Model implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address;
	private String id;
	private String map_x;
	private String map_y;
	private String path;
	private String title;

	public String getAddress() {
		return address;
	}

	public String getId() {
		return id;
	}

	public String getMap_x() {
		return map_x;
	}

	public String getMap_y() {
		return map_y;
	}

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}
}
