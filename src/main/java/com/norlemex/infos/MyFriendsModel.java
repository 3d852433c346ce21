/*
 * Serializable friend entry with a getter and setter for each of its seven fields, so callers can
 * build or change an entry field by field.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class MyFriendsModel implements Serializable {

	/**
	 * Fixed at 1; leave it unchanged so previously serialized entries still load.
	 */
	private static final long serialVersionUID = 1L;

	private String head;
	private String id;
	/**
	 * is_firend is a String, not a boolean, so checks on it compare text.
	 */
	private String is_firend;
	private String motto;
	private String nickName;
	private String sortLetters;
	/**
	 * A primitive boolean, so a fresh entry starts with false and it can never be null.
	 */
	private boolean judge;

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIs_firend() {
		return is_firend;
	}

	public void setIs_firend(String is_firend) {
		this.is_firend = is_firend;
	}

	public String getMotto() {
		return motto;
	}

	public void setMotto(String motto) {
		this.motto = motto;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isJudge() {
		return judge;
	}

	public void setJudge(boolean judge) {
		this.judge = judge;
	}
}
