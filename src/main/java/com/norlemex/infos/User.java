/*
 * Serializable user summary with head, id, nickName, path and commonFriends strings, read through
 * getters only; Records, Two, Mail_Cons_Model and ShowDisscussModel embed it.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private String head;
	private String id;
	private String nickName;
	private String path;
	/**
	 * commonFriends is text, so counts need parsing.
	 */
	private String commonFriends;

	public String getHead() {
		return head;
	}

	public String getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPath() {
		return path;
	}

	public String getCommonFriends() {
		return commonFriends;
	}
}
