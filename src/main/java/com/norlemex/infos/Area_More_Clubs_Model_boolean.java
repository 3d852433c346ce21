package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the same club list as Area_More_Clubs_Model, but with a boolean area flag in place of an
 * Area_model.
 */
public class Area_More_Clubs_Model_boolean implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to false; it is read through isArea.
	 */
	private boolean area;

	private List<ClubModel> clubs;


	public boolean isArea() {
		return area;
	}

	public void setArea(boolean area) {
		this.area = area;
	}

	public List<ClubModel> getClubs() {
		return clubs;
	}

	public void setClubs(List<ClubModel> clubs) {
		this.clubs = clubs;
	}

}
