/*
 * Links one application, through its id, apply_time, cid and uid, to the nested club and user
 * objects. All fields have getters only.
 */
package com.norlemex.infos;

public class Club_Form_Models {

	private String apply_time;
	private String cid;
	private ClubListModel club;
	private String id;
	private String uid;
	private User user;

	public String getApply_time() {
		return apply_time;
	}

	public String getCid() {
		return cid;
	}

	public ClubListModel getClub() {
		return club;
	}

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public User getUser() {
		return user;
	}
}
