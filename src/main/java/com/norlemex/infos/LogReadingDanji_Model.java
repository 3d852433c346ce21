/*
 * Holds one record as a serializable bean: identifiers, a title with start and end times, and text
 * content. It also carries lists of joined users, images, zhan_num entries, admire users and
 * discussInfo entries, next to String fields such as admire, discuss and share. Every scalar is a
 * String, so numeric-looking values such as r_num or joinuserNum must be parsed by whoever reads
 * them. The class does no validation or derivation: each setter stores its argument as given and
 * each getter returns it unchanged.
 */
package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

public class LogReadingDanji_Model implements Serializable {
	/**
	 * A fixed serialVersionUID keeps Java deserialization from rejecting streams written before
	 * fields were added or removed. Fields missing from an old stream come back null.
	 */
	private static final long serialVersionUID = 1L;
	private String record_id;
	private String record_clubId;
	private String title;
	private String start_time;
	private String end_time;
	/**
	 * Every List field is null until its setter runs, because there is no constructor that fills
	 * them, so callers must check before iterating.
	 */
	private List<Record_Info_Model_2> joinuser;
	private String joinuserNum;
	private String clubAdminUid;
	private String record_uid;
	private List<Img> img;
	private String content;
	private List<Zhan_Num_Model> zhan_num;
	private String admire;
	private List<Admire_User> admire_user;
	private String discuss;
	private List<DiscussInfo> discussInfo;
	private String share;
	private String name_title_content;
	private String r_num;

	/**
	 * name_title_content is a separate field and is not built from title or content, so setting
	 * those does not change it.
	 */
	public String getName_title_content() {
		return name_title_content;
	}

	public void setName_title_content(String name_title_content) {
		this.name_title_content = name_title_content;
	}

	public String getRecord_id() {
		return record_id;
	}

	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}

	public String getR_num() {
		return r_num;
	}

	public void setR_num(String r_num) {
		this.r_num = r_num;
	}

	public String getRecord_uid() {
		return record_uid;
	}

	public void setRecord_uid(String record_uid) {
		this.record_uid = record_uid;
	}

	public String getRecord_clubId() {
		return record_clubId;
	}

	public void setRecord_clubId(String record_clubId) {
		this.record_clubId = record_clubId;
	}

	public String getClubAdminUid() {
		return clubAdminUid;
	}

	public void setClubAdminUid(String clubAdminUid) {
		this.clubAdminUid = clubAdminUid;
	}

	public List<Zhan_Num_Model> getZhan_num() {
		return zhan_num;
	}

	public void setZhan_num(List<Zhan_Num_Model> zhan_num) {
		this.zhan_num = zhan_num;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getDiscuss() {
		return discuss;
	}

	public void setDiscuss(String discuss) {
		this.discuss = discuss;
	}

	public List<Admire_User> getAdmire_user() {
		return admire_user;
	}

	public void setAdmire_user(List<Admire_User> admire_user) {
		this.admire_user = admire_user;
	}

	public List<DiscussInfo> getDiscussInfo() {
		return discussInfo;
	}

	public void setDiscussInfo(List<DiscussInfo> discussInfo) {
		this.discussInfo = discussInfo;
	}

	public List<Img> getImg() {
		return img;
	}

	public void setImg(List<Img> img) {
		this.img = img;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public List<Record_Info_Model_2> getJoinuser() {
		return joinuser;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show
	 * through getJoinuser. The other list setters behave the same way.
	 */
	public void setJoinuser(List<Record_Info_Model_2> joinuser) {
		this.joinuser = joinuser;
	}

	public String getJoinuserNum() {
		return joinuserNum;
	}

	public void setJoinuserNum(String joinuserNum) {
		this.joinuserNum = joinuserNum;
	}

	public String getAdmire() {
		return admire;
	}

	public void setAdmire(String admire) {
		this.admire = admire;
	}

}
