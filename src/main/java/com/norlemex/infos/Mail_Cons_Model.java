/*
 * One part of a MailModel, linking up to three User objects and a ClubListModel with title, is_fee
 * and cid text; getters return the held objects themselves.
 */
package com.norlemex.infos;

public class Mail_Cons_Model {

	private User ask;
	private User answer;
	private String title;
	private String is_fee;
	private ClubListModel club;
	private String cid;
	private User user;

	public User getAsk() {
		return ask;
	}

	public User getAnswer() {
		return answer;
	}

	public String getTitle() {
		return title;
	}

	public String getIs_fee() {
		return is_fee;
	}

	public ClubListModel getClub() {
		return club;
	}

	public String getCid() {
		return cid;
	}

	public User getUser() {
		return user;
	}
}
