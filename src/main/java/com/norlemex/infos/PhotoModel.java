/*
 * Holds photo_name, pid, status, a list of PhotoImg in show_img and an img_count string.
 */
package com.norlemex.infos;

import java.util.List;

public class PhotoModel {

	/**
	 * Stored on its own and not computed from show_img.
	 */
	private String img_count;
	private String photo_name;
	private String pid;
	private List<PhotoImg> show_img;
	private String status;

	public String getImg_count() {
		return img_count;
	}

	public String getPhoto_name() {
		return photo_name;
	}

	public String getPid() {
		return pid;
	}

	public List<PhotoImg> getShow_img() {
		return show_img;
	}

	public String getStatus() {
		return status;
	}
}
