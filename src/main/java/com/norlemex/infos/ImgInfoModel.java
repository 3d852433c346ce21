/*
 * Serializable record of one image's details held as plain strings, including times, counts,
 * coordinates and yes/no flags, so callers must parse any number or flag they need. Every field is
 * public and also has a getter and setter that only read or assign it. Both routes reach the same
 * value, and neither adds checks. Fields start as null and stay null until set, so a missing value
 * reads as null rather than as an empty string or zero.
 */
package com.norlemex.infos;

import java.io.Serializable;

/**
 * 图片详细信息格式
 */
public class ImgInfoModel implements Serializable {
	/**
	 * Fixed at 1, so Java serialization still reads data written before fields were added or
	 * removed, and new fields come back null.
	 */
	private static final long serialVersionUID = 1L;

	/* 以id为键的相关字段 */
	public String  id; // 照片id
	public String uid; // 用戶id
	public String area_id; // 地区号码
	public String edit_time; // 编辑时间
	/**
	 * Flags such as is_record, is_show and is_complete are strings, so test them with equals on
	 * the expected text, not with ==.
	 */
	public String is_record; // 是否已经在足迹上 0，是 1，否
	public String info;
	public String record_id;
	public String zhan_num;
	public String addtime; // 该图片的上传的时间
	public String title; // 该图片的标题
	/**
	 * Kept apart from map_x and map_y: nothing here splits x_y into them or joins them back, so
	 * each must be set on its own.
	 */
	public String x_y; // 该图片的坐标信息
	public String typeid; // 该图片的类型 0公有 1私有
	public String path; // 该图片的路径
	public String record_article_id; // 该照片开启足迹时所对应的文章编号
	/**
	 * Kept apart from id; no code here copies one into the other, so the two can differ or be
	 * null.
	 */
	public String photo_id;
	/**
	 * Counts such as share, reprint and admire arrive as text, so parse them before any
	 * arithmetic. A null or non-numeric value makes Integer.parseInt throw NumberFormatException.
	 */
	public String share; // 该照片的分享数量
	public String activity_id;
	public String is_self_create;
	public String dream;
	public String deposit_time;
	public String attachment;
	public String size;
	public String is_complete;
	public String is_show;
	public String participator;
	public String map_x;
	public String map_y;
	public String address;
	public String club_id;
	public String discuss;
	public String is_head;
	public String view;
	public String reprint; // 该照片的转载数量
	public String admire; // 被赞人数
	public String collect;
	/**
	 * Held apart from uid; nothing here compares them or copies one into the other.
	 */
	public String c_uid;
	
	/**
	 * Like the other accessors below, this only returns the public field, so reading uid directly
	 * gives the same result.
	 */
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getEdit_time() {
		return edit_time;
	}

	public void setEdit_time(String edit_time) {
		this.edit_time = edit_time;
	}

	public String getIs_record() {
		return is_record;
	}

	public void setIs_record(String is_record) {
		this.is_record = is_record;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getRecord_id() {
		return record_id;
	}

	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}

	public String getZhan_num() {
		return zhan_num;
	}

	public void setZhan_num(String zhan_num) {
		this.zhan_num = zhan_num;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getX_y() {
		return x_y;
	}

	public void setX_y(String x_y) {
		this.x_y = x_y;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getRecord_article_id() {
		return record_article_id;
	}

	public void setRecord_article_id(String record_article_id) {
		this.record_article_id = record_article_id;
	}

	public String getPhoto_id() {
		return photo_id;
	}

	public void setPhoto_id(String photo_id) {
		this.photo_id = photo_id;
	}

	/**
	 * The accessors for share are spelled getshare and setshare, with a lowercase letter after get
	 * and set, and code that calls them must use that spelling.
	 */
	public String getshare() {
		return share;
	}

	public void setshare(String share) {
		this.share = share;
	}

	public String getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	public String getIs_self_create() {
		return is_self_create;
	}

	public void setIs_self_create(String is_self_create) {
		this.is_self_create = is_self_create;
	}

	public String getDream() {
		return dream;
	}

	public void setDream(String dream) {
		this.dream = dream;
	}

	public String getDeposit_time() {
		return deposit_time;
	}

	public void setDeposit_time(String deposit_time) {
		this.deposit_time = deposit_time;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getIs_complete() {
		return is_complete;
	}

	public void setIs_complete(String is_complete) {
		this.is_complete = is_complete;
	}

	public String getIs_show() {
		return is_show;
	}

	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}

	public String getParticipator() {
		return participator;
	}

	public void setParticipator(String participator) {
		this.participator = participator;
	}

	public String getMap_x() {
		return map_x;
	}

	public void setMap_x(String map_x) {
		this.map_x = map_x;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getClub_id() {
		return club_id;
	}

	public void setClub_id(String club_id) {
		this.club_id = club_id;
	}

	public String getDiscuss() {
		return discuss;
	}

	public void setDiscuss(String discuss) {
		this.discuss = discuss;
	}

	public String getMap_y() {
		return map_y;
	}

	public void setMap_y(String map_y) {
		this.map_y = map_y;
	}

	public String getIs_head() {
		return is_head;
	}

	public void setIs_head(String is_head) {
		this.is_head = is_head;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public String getReprint() {
		return reprint;
	}

	public void setReprint(String reprint) {
		this.reprint = reprint;
	}

	public String getAdmire() {
		return admire;
	}

	public void setAdmire(String admire) {
		this.admire = admire;
	}

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public String getC_uid() {
		return c_uid;
	}

	public void setC_uid(String c_uid) {
		this.c_uid = c_uid;
	}

}
