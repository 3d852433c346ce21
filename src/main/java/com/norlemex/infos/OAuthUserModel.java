/*
 * Serializable holder of an area_id and an email string, readable through getters only.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class OAuthUserModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String area_id;
	private String email;

	public String getArea_id() {
		return area_id;
	}

	public String getEmail() {
		return email;
	}
}
