/*
 * Holds address, info and path strings for one image, each read through a getter.
 */
package com.norlemex.infos;

public class SelectzhanImageShowModel {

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
