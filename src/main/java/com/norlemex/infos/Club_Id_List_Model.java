/*
 * Serializable wrapper around one string named scalar; AreaListModel keeps a list of these as its
 * club_id.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class Club_Id_List_Model implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String  scalar;

	public String getScalar() {
		return scalar;
	}

	public void setScalar(String scalar) {
		this.scalar = scalar;
	}
	
	
}
