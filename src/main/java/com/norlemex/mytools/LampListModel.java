/*
 * Holds an id and a name, readable only through its getters.
 */
package com.norlemex.mytools;

public class LampListModel {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
