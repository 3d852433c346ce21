/*
 * Holds one shown image with its uploader's uid and userHead, club_id, place, user_collect and the
 * counters admire, discuss and share. All are text with getters only, so the counters must be
 * parsed before any arithmetic. The getter for share is named getshare.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class ImgShowModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address;
	private String admire;
	private String club_id;
	private String discuss;
	private String id;
	private String path;
	private String title;
	private String uid;
	private String userHead;
	private String user_collect;
	private String share;

	public String getAddress() {
		return address;
	}

	public String getAdmire() {
		return admire;
	}

	public String getClub_id() {
		return club_id;
	}

	public String getDiscuss() {
		return discuss;
	}

	public String getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}

	public String getUid() {
		return uid;
	}

	public String getUserHead() {
		return userHead;
	}

	public String getUser_collect() {
		return user_collect;
	}

	public String getshare() {
		return share;
	}
}
