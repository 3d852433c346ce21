/*
 * Pairs an id string with a type string, both getter-only.
 */
package com.norlemex.infos;

public class TypeId {

	private String id;
	private String type;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}
}
