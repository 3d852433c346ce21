/*
 * Pairs an image id with its path; both are read-only text.
 */
package com.norlemex.infos;

public class Article_img_Model {

	private String id;
	private String path;

	public String getId() {
		return id;
	}

	public String getPath() {
		return path;
	}
}
