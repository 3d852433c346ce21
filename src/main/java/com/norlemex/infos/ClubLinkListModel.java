/*
 * Serializable entry for a link list: a name and a link kept as Strings, and a logo kept as an
 * int.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class ClubLinkListModel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String Space_name;
	
	/**
	 * This is an int, unlike the other two fields, so its default is 0 rather than null.
	 */
	private int Space_logo;
	
	private String Space_Link;

	public String getSpace_name() {
		return Space_name;
	}

	public void setSpace_name(String space_name) {
		Space_name = space_name;
	}



	public String getSpace_Link() {
		return Space_Link;
	}

	public void setSpace_Link(String space_Link) {
		Space_Link = space_Link;
	}

	public int getSpace_logo() {
		return Space_logo;
	}

	public void setSpace_logo(int space_logo) {
		Space_logo = space_logo;
	}
	
	

}
