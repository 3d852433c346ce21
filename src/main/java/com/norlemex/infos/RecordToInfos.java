/*
 * Serializable holder of a user uid, a club_id and a club admin uid, each set and read on its own
 * with no checks.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class RecordToInfos implements Serializable{

	private static final long serialVersionUID = 1L;
	private String uid;//用户uid
	private String club_id;//用户去过的club名
	/**
	 * Any field left unset stays null, and no setter rejects empty text.
	 */
	private String clubAdminUid;
	
	public String getClubAdminUid() {
		return clubAdminUid;
	}
	public void setClubAdminUid(String clubAdminUid) {
		this.clubAdminUid = clubAdminUid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getClub_id() {
		return club_id;
	}
	public void setClub_id(String club_id) {
		this.club_id = club_id;
	}
	
}
