/*
 * Holds one club application row: the applicant's uid, head and nickName, the club's cid and name,
 * the time, and the is_apply and is_show flags. All are text with getters only, so the flags
 * compare as strings.
 */
package com.norlemex.infos;

public class ClubApplyModel {

	private String cid;
	private String equal;
	private String head;
	private String id;
	private String is_apply;
	private String is_show;
	private String name;
	private String nickName;
	private String time;
	private String uid;

	public String getCid() {
		return cid;
	}

	public String getEqual() {
		return equal;
	}

	public String getHead() {
		return head;
	}

	public String getId() {
		return id;
	}

	public String getIs_apply() {
		return is_apply;
	}

	public String getIs_show() {
		return is_show;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getTime() {
		return time;
	}

	public String getUid() {
		return uid;
	}
}
