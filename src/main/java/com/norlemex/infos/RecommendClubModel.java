/*
 * Holds eight String fields for one recommended club, read through getters only.
 */
package com.norlemex.infos;

public class RecommendClubModel {

	private String addnum;
	/**
	 * club_id and id are separate values; don't assume they match.
	 */
	private String club_id;
	private String id;
	private String info;
	private String logo;
	private String name;
	private String originate_address;
	/**
	 * price and addnum are text, so arithmetic on them needs parsing and null checks.
	 */
	private String price;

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

	public String getLogo() {
		return logo;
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
}
