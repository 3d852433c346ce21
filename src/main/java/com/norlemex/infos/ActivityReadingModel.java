/*
 * Holds one activity's full record: times, place, counters, flags, its club, its organizer and its
 * participants. Every field is read-only text except typeName, which is a ClueTypeModel, and user,
 * which is a list of User. With no setters, values can arrive only by reflection, and any field
 * absent from the source stays null.
 */
package com.norlemex.infos;

import java.util.List;

public class ActivityReadingModel {

	private String address;
	private String admire;
	private String applied;
	private String c_name;
	private String c_uid;
	private String cid;
	private String discuss;
	private String end_time;
	private String gold;
	private String id;
	private String image;
	private String introduce;
	private String isJoinClub;
	private String is_atend;
	/**
	 * Flags such as is_gold, is_limit and is_online are text as well, so comparisons must be made
	 * by string value.
	 */
	private String is_gold;
	private String is_limit;
	private String is_online;
	private String is_praised;
	private String limit;
	private String logo;
	/**
	 * map_x and map_y are coordinates kept as text. Callers must parse them and handle null, as
	 * RigionClubMapFragment does with ClubModel.
	 */
	private String map_x;
	private String map_y;
	private String names;
	private String organization;
	private String organization_introduce;
	private String share;
	private String start_time;
	/**
	 * Here typeName is an object, while Activity_Overview_Model keeps typeName as a plain String.
	 */
	private ClueTypeModel typeName;
	private String uid;
	private String url;
	private List<User> user;

	public String getAddress() {
		return address;
	}

	public String getAdmire() {
		return admire;
	}

	public String getApplied() {
		return applied;
	}

	public String getC_name() {
		return c_name;
	}

	public String getC_uid() {
		return c_uid;
	}

	public String getCid() {
		return cid;
	}

	public String getDiscuss() {
		return discuss;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getGold() {
		return gold;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getIsJoinClub() {
		return isJoinClub;
	}

	public String getIs_atend() {
		return is_atend;
	}

	public String getIs_gold() {
		return is_gold;
	}

	public String getIs_limit() {
		return is_limit;
	}

	public String getIs_online() {
		return is_online;
	}

	public String getIs_praised() {
		return is_praised;
	}

	public String getLimit() {
		return limit;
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

	public String getNames() {
		return names;
	}

	public String getOrganization() {
		return organization;
	}

	public String getOrganization_introduce() {
		return organization_introduce;
	}

	public String getShare() {
		return share;
	}

	public String getStart_time() {
		return start_time;
	}

	public ClueTypeModel getTypeName() {
		return typeName;
	}

	public String getUid() {
		return uid;
	}

	public String getUrl() {
		return url;
	}

	public List<User> getUser() {
		return user;
	}
}
