/*
 * Serializable bean for one recommended user: id, nickname, avatar, area id, an address in three
 * language variants, activity and club counts, and an invitation flag, all stored and returned
 * unchanged by plain accessors.
 */
package com.norlemex.infos;

import java.io.Serializable;

/**
 * 描述:围观（能量引力(推荐用户)）的实体类
 */
public class RecommendUserModel implements Serializable{

	/**
	 * Kept fixed at 1, so serialized instances stay loadable when fields are added; changing it
	 * makes data serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String id;//用户id
	private String nickName;//用户昵称
	private String head;//用户头像
	private String area_id;//用户所在区域id
	private String user_address_cn;
	private String user_address_tw;
	private String user_address_en;
	/**
	 * The counts are kept as text exactly as supplied, so callers must parse them before any
	 * arithmetic or numeric comparison.
	 */
	private String activity_num;
	private String club_num;
	/**
	 * A primitive, so it defaults to false and is never null, unlike every String field here.
	 */
	private boolean is_invitation;
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public String getArea_id() {
		return area_id;
	}
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}
	public String getUser_address_cn() {
		return user_address_cn;
	}
	public void setUser_address_cn(String user_address_cn) {
		this.user_address_cn = user_address_cn;
	}
	public String getUser_address_tw() {
		return user_address_tw;
	}
	public void setUser_address_tw(String user_address_tw) {
		this.user_address_tw = user_address_tw;
	}
	public String getUser_address_en() {
		return user_address_en;
	}
	public void setUser_address_en(String user_address_en) {
		this.user_address_en = user_address_en;
	}
	public String getActivity_num() {
		return activity_num;
	}
	public void setActivity_num(String activity_num) {
		this.activity_num = activity_num;
	}
	public String getClub_num() {
		return club_num;
	}
	public void setClub_num(String club_num) {
		this.club_num = club_num;
	}
	/**
	 * Named isIs_invitation because the field itself is is_invitation and boolean getters take the
	 * is prefix.
	 */
	public boolean isIs_invitation() {
		return is_invitation;
	}
	public void setIs_invitation(boolean is_invitation) {
		this.is_invitation = is_invitation;
	}

	
	
}
