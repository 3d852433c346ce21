/*
 * Serializable head, id and nickName holder with getters only; it has the same shape as
 * SenderModel and Sender2Model but is a separate type.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class ReceiverModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String head;
	private String id;
	private String nickName;

	public String getHead() {
		return head;
	}

	public String getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}
}
