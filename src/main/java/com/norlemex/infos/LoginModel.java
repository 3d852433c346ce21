/*
 * Login data held as five Strings and set through setters rather than a constructor, so a new
 * instance starts with every field null, and each setter stores its value as given with no checks.
 */
package com.norlemex.infos;

public class LoginModel {

	private String id;
	private String pass;
	private String turn_white;
	private String amount;
	private String is_login;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getTurn_white() {
		return turn_white;
	}

	public void setTurn_white(String turn_white) {
		this.turn_white = turn_white;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setIs_login(String is_login) {
		this.is_login = is_login;
	}
}
