/*
 * Holds one club in a list. RigionClubMapFragment receives these from
 * Area_More_Clubs_Model.getClubs and reads them by index.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class ClubModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The map window shows addnum, or "0" when it is null.
	 */
	private String addnum;
	private String club_id;
	private String id;
	private String info;
	private String is_joined;
	private String logo;
	/**
	 * Kept as text. RigionClubMapFragment passes map_x and then map_y to LatLng after parseDouble,
	 * and skips the club if either is null.
	 */
	private String map_x;
	private String map_y;
	private String name;
	private String originate_address;
	private String price;
	private String uid;

	public String getAddnum() {
		return addnum;
	}

	public String getClub_id() {
		return club_id;
	}

	public String getId() {
		return id;
	}

	public String getInfo() {
		return info;
	}

	public String getIs_joined() {
		return is_joined;
	}

	public String getLogo() {
		return logo;
	}

	public String getMap_x() {
		return map_x;
	}

	public String getMap_y() {
		return map_y;
	}

	public String getName() {
		return name;
	}

	public String getOriginate_address() {
		return originate_address;
	}

	public String getPrice() {
		return price;
	}

	public String getUid() {
		return uid;
	}
}
