/*
 * Gathers the fields a message row may carry: twenty-seven Strings, each with a getter, plus the
 * boolean is_invitation. The id fields aid, cid, conId, id, iid, pid and uid sit side by side, so
 * a caller must know which ones a row fills and check the rest for null.
 */
package com.norlemex.infos;

public class Pre_message_total {

	private String activityName;
	private String aid;
	private String cid;
	private String clubName;
	private String conId;
	private String frends;
	private String head;
	private String id;
	private String iid;
	private String imgPath;
	private String info;
	private String is_reply;
	private String is_show;
	private String logo;
	/**
	 * message and umessage are two distinct fields; getMessage never falls back to umessage.
	 */
	private String message;
	private String motto;
	private String name;
	private String name_title_content;
	private String nickName;
	/**
	 * num is text; counts read from it must be parsed and may be null.
	 */
	private String num;
	private String pid;
	private String table;
	private String time;
	private String type;
	private String typeName;
	private String uid;
	private String umessage;
	/**
	 * Unlike the other fields it is public and boolean; it defaults to false and changes only
	 * through setIs_invitation or direct assignment.
	 */
	public boolean is_invitation;

	public String getActivityName() {
		return activityName;
	}

	public String getAid() {
		return aid;
	}

	public String getCid() {
		return cid;
	}

	public String getClubName() {
		return clubName;
	}

	public String getConId() {
		return conId;
	}

	public String getFrends() {
		return frends;
	}

	public String getHead() {
		return head;
	}

	public String getId() {
		return id;
	}

	public String getIid() {
		return iid;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getInfo() {
		return info;
	}

	public String getIs_reply() {
		return is_reply;
	}

	public String getIs_show() {
		return is_show;
	}

	public String getLogo() {
		return logo;
	}

	public String getMessage() {
		return message;
	}

	public String getMotto() {
		return motto;
	}

	public String getName() {
		return name;
	}

	public String getName_title_content() {
		return name_title_content;
	}

	public String getNickName() {
		return nickName;
	}

	public String getNum() {
		return num;
	}

	public String getPid() {
		return pid;
	}

	public String getTable() {
		return table;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getUid() {
		return uid;
	}

	public String getUmessage() {
		return umessage;
	}

	/**
	 * Plain assignment with no other effect, and the only setter in the class.
	 */
	public void setIs_invitation(boolean is_invitation) {
		this.is_invitation = is_invitation;
	}
}
