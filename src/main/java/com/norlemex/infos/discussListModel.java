/*
 * Serializable discussion entry of text fields, two User objects and an optional nested entry, all
 * read-only through getters. Serializing it writes the whole reply chain and both users, so every
 * object it reaches must be Serializable or null.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class discussListModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String asker_or_answerer;
	private String autoHead;
	private String content;
	private String id;
	private String is_anonymity;
	/**
	 * Points to another entry of the same type, so replies can nest to any depth.
	 */
	private discussListModel reply;
	private User reply_user;
	private String time;
	private User user;
	private String zhannei_usercontact_id;

	public String getAsker_or_answerer() {
		return asker_or_answerer;
	}

	public String getAutoHead() {
		return autoHead;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getIs_anonymity() {
		return is_anonymity;
	}

	public discussListModel getReply() {
		return reply;
	}

	public User getReply_user() {
		return reply_user;
	}

	public String getTime() {
		return time;
	}

	public User getUser() {
		return user;
	}

	public String getZhannei_usercontact_id() {
		return zhannei_usercontact_id;
	}
}
