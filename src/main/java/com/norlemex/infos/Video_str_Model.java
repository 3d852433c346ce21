/*
 * Serializable video description with title, url and a nested Video_img_Model whose large string
 * is reached through getImg.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class Video_str_Model implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String url;
	private Video_img_Model img;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public Video_img_Model getImg() {
		return img;
	}
}
