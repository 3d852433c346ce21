/*
 * A serializable holder of four text values: id, name, num and gold.
 */
package com.norlemex.mytools;

import java.io.Serializable;

public class InterestModel implements Serializable {

	/**
	 * Kept fixed so serialized copies still read back after compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String num;
	private String gold;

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

	public void setGold(String gold) {
		this.gold = gold;
	}
}
