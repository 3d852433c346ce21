/*
 * Serializable pair of a nickname and a user id string, z_uid; both start null and are stored
 * exactly as set.
 */
package com.norlemex.infos;

import java.io.Serializable;

/**
 * 点赞用户列表.
 */
public class Z_user implements Serializable{
	private static final long serialVersionUID = 1L;
	private String nickName;
	private String z_uid;
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getZ_uid() {
		return z_uid;
	}
	public void setZ_uid(String z_uid) {
		this.z_uid = z_uid;
	}

	
}
