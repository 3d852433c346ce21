/*
 * Has the fields of ClubModel except club_id, map_x and map_y. Unlike ClubModel it is not
 * Serializable, so it cannot go into an Intent as it is. All fields are read-only text.
 */
package com.norlemex.infos;

public class ClubMy_Model {

	private String addnum;
	private String id;
	private String info;
	private String is_joined;
	private String logo;
	private String name;
	private String originate_address;
	private String price;
	private String uid;

	public String getAddnum() {
		return addnum;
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
