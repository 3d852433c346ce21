/*
 * Serializable pair of strings, is_apply and role, each with a plain getter and setter and a null
 * default.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class Club_InfoSeachModel implements Serializable{
	 private static final long serialVersionUID = 1L;
	
	 private String is_apply;
	 
	 private String role;

	public String getIs_apply() {
		return is_apply;
	}

	public void setIs_apply(String is_apply) {
		this.is_apply = is_apply;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
	 
	 
}
