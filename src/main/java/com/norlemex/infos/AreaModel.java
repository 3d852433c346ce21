/*
 * Pairs an area's id with its name; both are read-only text.
 */
package com.norlemex.infos;

public class AreaModel {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
