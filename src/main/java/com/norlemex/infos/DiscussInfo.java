/*
 * Holds one discussion message with its post_time, the poster's uid and User, and a nested list of
 * Two entries. Serializing it succeeds only if the User and Two objects it holds are serializable
 * too.
 */
package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

public class DiscussInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String message;
	private String post_time;
	private List<Two> two;
	private String uid;
	private User user;

	public String getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public String getPost_time() {
		return post_time;
	}

	public List<Two> getTwo() {
		return two;
	}

	public String getUid() {
		return uid;
	}

	public User getUser() {
		return user;
	}
}
