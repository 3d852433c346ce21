/*
 * Holds three text values, cid, is_online and uid, which can be read but have no setters.
 */
package com.norlemex.infos;

public class Activity_SeachModel {

	private String cid;
	private String is_online;
	private String uid;

	public String getCid() {
		return cid;
	}

	public String getIs_online() {
		return is_online;
	}

	public String getUid() {
		return uid;
	}
}
