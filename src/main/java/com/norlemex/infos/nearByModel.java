/*
 * Holds six String values of one nearby entry, read-only through getters; distance is a String, so
 * it must be parsed before any numeric comparison.
 */
package com.norlemex.infos;

public class nearByModel {

	private String distance;
	private String head;
	private String id;
	private String is_firend;
	private String motto;
	private String nickName;

	public String getDistance() {
		return distance;
	}

	public String getHead() {
		return head;
	}

	public String getId() {
		return id;
	}

	public String getIs_firend() {
		return is_firend;
	}

	public String getMotto() {
		return motto;
	}

	public String getNickName() {
		return nickName;
	}
}
