/*
 * Holds one home page photo entry as fifteen String fields with getters only.
 */
package com.norlemex.infos;

public class PageHomePhotoModel {

	/**
	 * activity_id, club_id, lamp_id, record_id and trends_id are separate String ids and nothing
	 * here links them to type, so check each for null before use.
	 */
	private String activity_id;
	private String club_id;
	/**
	 * collect and view are Strings, so any counts taken from them need parsing.
	 */
	private String collect;
	private String dream;
	private String head;
	private String id;
	private String lamp_id;
	private String nickName;
	private String path;
	private String record_id;
	private String title;
	private String trends_id;
	private String type;
	private String uid;
	private String view;

	public String getActivity_id() {
		return activity_id;
	}

	public String getClub_id() {
		return club_id;
	}

	public String getCollect() {
		return collect;
	}

	public String getDream() {
		return dream;
	}

	public String getHead() {
		return head;
	}

	public String getId() {
		return id;
	}

	public String getLamp_id() {
		return lamp_id;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPath() {
		return path;
	}

	public String getRecord_id() {
		return record_id;
	}

	public String getTitle() {
		return title;
	}

	public String getTrends_id() {
		return trends_id;
	}

	public String getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	public String getView() {
		return view;
	}
}
