/*
 * Holds a club's full profile, from contact_phone and info to price, limitnum and suit_persons.
 * Every field is read-only text, numbers included, so callers must parse price or limitnum
 * themselves and handle null. Because it is Serializable, the profile can be passed between
 * screens in an Intent.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class ClubDataModel implements Serializable {

	/**
	 * Fixing this value keeps the serialized form unchanged when the class is recompiled after
	 * compatible edits.
	 */
	private static final long serialVersionUID = 1L;

	private String admin;
	private String contact_phone;
	private String createtime;
	private String id;
	private String info;
	private String is_gold;
	private String is_person;
	private String limitnum;
	private String logo;
	private String name;
	private String originate_address;
	private String price;
	private String room_head;
	private String suit_persons;
	private String typeName;
	private String uid;

	public String getAdmin() {
		return admin;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getId() {
		return id;
	}

	public String getInfo() {
		return info;
	}

	public String getIs_gold() {
		return is_gold;
	}

	public String getIs_person() {
		return is_person;
	}

	public String getLimitnum() {
		return limitnum;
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

	public String getRoom_head() {
		return room_head;
	}

	public String getSuit_persons() {
		return suit_persons;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getUid() {
		return uid;
	}
}
