/*
 * Holds amount, id, is_login, pass and turn_white as read-only text; any absent value stays null.
 */
package com.norlemex.infos;

public class DisanFangModel {

	private String amount;
	private String id;
	private String is_login;
	private String pass;
	private String turn_white;

	public String getAmount() {
		return amount;
	}

	public String getId() {
		return id;
	}

	public String getIs_login() {
		return is_login;
	}

	public String getPass() {
		return pass;
	}

	public String getTurn_white() {
		return turn_white;
	}
}
