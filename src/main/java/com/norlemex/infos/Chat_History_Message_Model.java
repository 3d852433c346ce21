/*
 * Holds one chat message: id, msg, the sender's nickName and time, all read-only text.
 */
package com.norlemex.infos;

public class Chat_History_Message_Model {

	private String id;
	private String msg;
	private String nickName;
	private String time;

	public String getId() {
		return id;
	}

	public String getMsg() {
		return msg;
	}

	public String getNickName() {
		return nickName;
	}

	public String getTime() {
		return time;
	}
}
