/*
 * Holds one image's path, address and info as read-only text. Because it is Serializable, it can
 * be passed in an Intent.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class ImageShow implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address;
	private String info;
	private String path;

	public String getAddress() {
		return address;
	}

	public String getInfo() {
		return info;
	}

	public String getPath() {
		return path;
	}
}
