/*
 * Serializable record of one chat message: image, sender name, text, time, a uid and a me_or_you
 * marker, all Strings. Each has a plain getter and setter, and toString lists them in declaration
 * order.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class Chat_Message_Model implements Serializable{


	private static final long serialVersionUID = 1L;

	private String Chat_img;

	private String Chat_name;

	private String Chat_message;

	private String Chat_time;

	private String new_mess_uid;

	/**
	 * This is a String, so any comparison against it must be a string comparison.
	 */
	private String me_or_you;

	/**
	 * Concatenates all six fields, showing null for any that were never set.
	 */
	@Override
	public String toString() {
		return "Chat_Message_Model [Chat_img=" + Chat_img + ", Chat_name="
				+ Chat_name + ", Chat_message=" + Chat_message
				+ ", Chat_time=" + Chat_time + ", new_mess_uid=" + new_mess_uid
				+ ", me_or_you=" + me_or_you + "]";
	}

	public String getNew_mess_uid() {
		return new_mess_uid;
	}

	public void setNew_mess_uid(String new_mess_uid) {
		this.new_mess_uid = new_mess_uid;
	}

	public String getChat_img() {
		return Chat_img;
	}

	/**
	 * The capitalised fields are assigned without this because their names differ from the
	 * parameters.
	 */
	public void setChat_img(String chat_img) {
		Chat_img = chat_img;
	}

	public String getChat_name() {
		return Chat_name;
	}

	public void setChat_name(String chat_name) {
		Chat_name = chat_name;
	}

	public String getChat_message() {
		return Chat_message;
	}

	public void setChat_message(String chat_message) {
		Chat_message = chat_message;
	}

	public String getChat_time() {
		return Chat_time;
	}

	public void setChat_time(String chat_time) {
		Chat_time = chat_time;
	}

	public String getMe_or_you() {
		return me_or_you;
	}

	public void setMe_or_you(String me_or_you) {
		this.me_or_you = me_or_you;
	}



}
