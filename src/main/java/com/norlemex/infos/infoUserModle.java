/*
 * Holds five String values of one user, read-only through getters; it is not Serializable, and
 * nothing in the class assigns them.
 */
package com.norlemex.infos;

public class infoUserModle {

	private String blacklist;
	private String head;
	private String motto;
	private String nickName;
	private String typeid;

	public String getBlacklist() {
		return blacklist;
	}

	public String getHead() {
		return head;
	}

	public String getMotto() {
		return motto;
	}

	public String getNickName() {
		return nickName;
	}

	public String getTypeid() {
		return typeid;
	}
}
