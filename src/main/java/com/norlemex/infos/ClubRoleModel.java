/*
 * Holds a user's role and isVisit value, both read-only text.
 */
package com.norlemex.infos;

public class ClubRoleModel {

	private String isVisit;
	private String role;

	public String getIsVisit() {
		return isVisit;
	}

	public String getRole() {
		return role;
	}
}
