/*
 * Serializable holder of a club count string and a list of ClubModel entries. clubsNum is never
 * compared with the list size, so the two can disagree.
 */
package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

public class clubs_main_Model implements Serializable{
	private static final long serialVersionUID = 1L;
	private String clubsNum ;
	private List<ClubModel> club;
	
	

	public String getClubsNum() {
		return clubsNum;
	}

	public void setClubsNum(String clubsNum) {
		this.clubsNum = clubsNum;
	}

	public List<ClubModel> getClub() {
		return club;
	}

	public void setClub(List<ClubModel> club) {
		this.club = club;
	}

	
	
}
