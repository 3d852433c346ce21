/*
 * Holds id, name, room_status, a PhotoImg list and a separate photoImgCount string.
 */
package com.norlemex.infos;

import java.util.List;

public class Photo {

	private String id;
	private String name;
	private List<PhotoImg> photoImg;
	/**
	 * Not derived from photoImg's size, so the two can differ; use the list when its real length
	 * matters.
	 */
	private String photoImgCount;
	private String room_status;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<PhotoImg> getPhotoImg() {
		return photoImg;
	}

	public String getPhotoImgCount() {
		return photoImgCount;
	}

	public String getRoom_status() {
		return room_status;
	}
}
