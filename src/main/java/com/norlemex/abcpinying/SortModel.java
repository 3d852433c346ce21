/*
 * Serializable data holder for one person in the pinyin-sorted lists, with plain getters and
 * setters over string fields. The adapters show nickName and group rows by the first character of
 * sortLetters, and PinyinComparator orders by sortLetters.
 */
package com.norlemex.abcpinying;

import java.io.Serializable;

public class SortModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String email;
	private String head;
	private String id;
	private String is_firend;
	private String motto;
	private String nickName;
	private String phone;
	/**
	 * Must be non-empty for the adapters, which read its first character; "#" sorts after every
	 * letter.
	 */
	private String sortLetters;
	/**
	 * SeeOtherPeopleAdapter compares it with the creator's uid to mark the administrator row.
	 */
	private String uid;
	private String is_login;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getIs_login() {
		return is_login;
	}
}
