/*
 * Holds a type's id, name and num as text, with setters, and is Serializable. ActivityReadingModel
 * uses it for typeName.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class ClueTypeModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String num;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
