/*
 * Serializable record of nine String values, each exposed only through a getter; nothing in the
 * class assigns them, so an instance carries whatever values it was filled with.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class activity_imgModel implements Serializable {

	/**
	 * Changing this number makes previously serialized instances fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String collect;
	private String dream;
	private String head;
	private String id;
	private String nickName;
	private String path;
	private String title;
	private String userId;
	private String view;

	public String getCollect() {
		return collect;
	}

	public String getDream() {
		return dream;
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

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}

	public String getUserId() {
		return userId;
	}

	public String getView() {
		return view;
	}
}
