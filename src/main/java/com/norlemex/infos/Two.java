/*
 * Serializable reply with message, post_time and id text plus two User objects, user and to_user,
 * matching those fields of ShowDisscussModel but without its comment list.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class Two implements Serializable {

	private static final long serialVersionUID = 1L;

	private String message;
	private String post_time;
	private String id;
	private User user;
	private User to_user;

	public String getMessage() {
		return message;
	}

	public String getPost_time() {
		return post_time;
	}

	public String getId() {
		return id;
	}

	public User getUser() {
		return user;
	}

	public User getTo_user() {
		return to_user;
	}
}
