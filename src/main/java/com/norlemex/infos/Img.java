/*
 * Pairs an image id with its path; only the path can be replaced, through setPath.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class Img implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String path;

	public String getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
