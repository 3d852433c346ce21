/*
 * Holds a list of Photo together with the isAdmin and isJoin values, both stored as text.
 */
package com.norlemex.infos;

import java.util.List;

public class Club_Photo_Model {

	private String isAdmin;
	private String isJoin;
	private List<Photo> photo;

	public String getIsAdmin() {
		return isAdmin;
	}

	public String getIsJoin() {
		return isJoin;
	}

	public List<Photo> getPhoto() {
		return photo;
	}
}
