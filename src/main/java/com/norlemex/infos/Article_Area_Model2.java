/*
 * Holds one user entry of head, id, is_firend and nickName, all text with getters only. It can be
 * passed as Serializable.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class Article_Area_Model2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String head;
	private String id;
	private String is_firend;
	private String nickName;

	public String getHead() {
		return head;
	}

	public String getId() {
		return id;
	}

	public String getIs_firend() {
		return is_firend;
	}

	public String getNickName() {
		return nickName;
	}
}
