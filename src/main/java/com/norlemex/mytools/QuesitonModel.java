/*
 * Holds thirteen values of one entry, each read through its getter: twelve texts and has_praise,
 * an int; all but replied keep whatever they were filled with.
 */
package com.norlemex.mytools;

public class QuesitonModel {

	private String address;
	private String addtime;
	private String content;
	private int has_praise;
	private String id;
	private String image;
	private String img_id;
	private String praise;
	private String replied;
	private String typeName;
	private String uid;
	private String userHead;
	private String userName;

	public String getAddress() {
		return address;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getContent() {
		return content;
	}

	public int getHas_praise() {
		return has_praise;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getImg_id() {
		return img_id;
	}

	public String getPraise() {
		return praise;
	}

	public String getReplied() {
		return replied;
	}

	/**
	 * replied is the only value a caller can change after the object is filled.
	 */
	public void setReplied(String replied) {
		this.replied = replied;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getUid() {
		return uid;
	}

	public String getUserHead() {
		return userHead;
	}

	public String getUserName() {
		return userName;
	}
}
