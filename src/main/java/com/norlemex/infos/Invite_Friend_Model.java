/*
 * Holds one friend invitation's data as eight String fields with getters only; the class never
 * assigns them itself, so each is null until filled from outside.
 */
package com.norlemex.infos;

public class Invite_Friend_Model {

	private String equal;
	private String head;
	private String id;
	private String message;
	private String msgId;
	private String nickName;
	private String request_time;
	private String status;

	public String getEqual() {
		return equal;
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

	public String getMsgId() {
		return msgId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getRequest_time() {
		return request_time;
	}

	public String getStatus() {
		return status;
	}
}
