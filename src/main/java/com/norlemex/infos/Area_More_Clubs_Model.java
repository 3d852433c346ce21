package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable pairing of one Area_model with a list of ClubModel entries, both stored and
 * returned as given.
 */
public class Area_More_Clubs_Model implements Serializable{

	private static final long serialVersionUID = 1L;

	private Area_model area;

	private List<ClubModel> clubs;

	public Area_model getArea() {
		return area;
	}

	public void setArea(Area_model area) {
		this.area = area;
	}

	public List<ClubModel> getClubs() {
		return clubs;
	}

	public void setClubs(List<ClubModel> clubs) {
		this.clubs = clubs;
	}

}
