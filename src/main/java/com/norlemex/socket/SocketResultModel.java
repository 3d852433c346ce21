/*
 * Holds one socket result's id, msg, name, SIGN and time as strings; this class only reads them,
 * through getters.
 */
package com.norlemex.socket;

public class SocketResultModel {

	private String id;
	private String msg;
	private String name;
	private String SIGN;
	private String time;

	public String getId() {
		return id;
	}

	public String getMsg() {
		return msg;
	}

	public String getName() {
		return name;
	}

	public String getSIGN() {
		return SIGN;
	}

	public String getTime() {
		return time;
	}
}
