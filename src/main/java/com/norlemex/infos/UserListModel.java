/*
 * Holds one user list row: add, areaName, head, id and nickName strings, each read through a
 * getter; no setters or constructor are defined.
 */
package com.norlemex.infos;

public class UserListModel {

	private String add;
	private String areaName;
	private String head;
	private String id;
	private String nickName;

	public String getAdd() {
		return add;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getHead() {
		return head;
	}

	public String getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}
}
