/*
 * One record's list entry with sixteen fields, fifteen Strings and the int is_collect; collect,
 * is_collect, vote and voted have setters and everything else is read-only.
 */
package com.norlemex.infos;

public class Record_List_Model {

	private String collect;
	private String discuss;
	private String end_time;
	private String head;
	/**
	 * Both id and rid are held, as separate Strings.
	 */
	private String id;
	private String image;
	/**
	 * An int, so an unset value reads as 0 rather than null; RecordModel keeps the same name as a
	 * String.
	 */
	private int is_collect;
	/**
	 * is_vote is read-only while vote and voted can be set, and no setter updates is_vote.
	 */
	private String is_vote;
	private String name;
	private String nickName;
	private String rid;
	private String start_time;
	private String uid;
	private String view;
	private String vote;
	private String voted;

	public String getCollect() {
		return collect;
	}

	/**
	 * Setters only assign their own field and do no checks or recalculation.
	 */
	public void setCollect(String collect) {
		this.collect = collect;
	}

	public String getDiscuss() {
		return discuss;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getHead() {
		return head;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public int getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(int is_collect) {
		this.is_collect = is_collect;
	}

	public String getIs_vote() {
		return is_vote;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getRid() {
		return rid;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getUid() {
		return uid;
	}

	public String getView() {
		return view;
	}

	public String getVote() {
		return vote;
	}

	public void setVote(String vote) {
		this.vote = vote;
	}

	public String getVoted() {
		return voted;
	}

	public void setVoted(String voted) {
		this.voted = voted;
	}
}
