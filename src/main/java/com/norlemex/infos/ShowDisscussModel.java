/*
 * Serializable discussion entry whose comment list holds more ShowDisscussModel objects, so
 * entries nest into a tree; it holds plain head, nickName and uid strings as well as the User
 * objects user and to_user.
 */
package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

public class ShowDisscussModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String clubName;
	/**
	 * Each nested entry may have its own comment list, so walking the tree must recurse and stop
	 * on null or empty lists.
	 */
	private List<ShowDisscussModel> comment;
	private String head;
	private String id;
	private String message;
	private String nickName;
	private String post_time;
	private String spid;
	private String uid;
	/**
	 * user and to_user are separate from the head, nickName and uid strings, and nothing here
	 * keeps them consistent.
	 */
	private User user;
	private User to_user;

	public String getClubName() {
		return clubName;
	}

	public List<ShowDisscussModel> getComment() {
		return comment;
	}

	public String getHead() {
		return head;
	}

	public String getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPost_time() {
		return post_time;
	}

	public String getSpid() {
		return spid;
	}

	public String getUid() {
		return uid;
	}

	public User getUser() {
		return user;
	}

	public User getTo_user() {
		return to_user;
	}
}
