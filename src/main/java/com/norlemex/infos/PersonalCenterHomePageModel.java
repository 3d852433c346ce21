/*
 * Holds a user home page payload as a serializable bean of String fields plus one list of
 * User_trends_Model entries. No field is derived from another: name and nickName, and the fields
 * logo, head, info_head, room_head and photo, are each set on their own, so updating one leaves
 * the others as they were. Counts, prices and flags all arrive as Strings and are stored without
 * parsing. Accessors follow a different order than the field declarations, so look them up by name
 * rather than by position.
 */
package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

public class PersonalCenterHomePageModel implements Serializable{
	
	
	/**
	 * Left at 1L so earlier serialized instances still deserialize. Fields added later come back
	 * null from older streams.
	 */
	private static final long serialVersionUID = 1L;
	private String logo;

	private String city;

	private String activity;

	/**
	 * recordNum, activityNum, photoImgNum, findCount, zhanneiNum and lampNum are Strings.
	 * Converting them to numbers is left to the reader and fails on null or non-numeric text.
	 */
	private String recordNum;

	private String activityNum;

	private String room_limit;

	private String name;

	private String clubapply;

	private String uid;

	private String addnum;

	private String photoImgNum;

	private String clubs;

	private String limitnum;

	private String friend;

	private String trends;

	private String applyTableId;

	private String info_head;

	private String area_id;

	private String gold;

	/**
	 * is_expert, is_person, is_gold and is_apply are Strings, not booleans, so tests must compare
	 * string values and treat null as unset.
	 */
	private String is_expert;

	private String nickName;

	private String originate_address;

	private String is_person;

	private String head;

	private String is_gold;

	private String room_head;

	private String info;

	private String findCount;

	private String motto;

	private String is_apply;

	/**
	 * price and gold are stored as text without range or format checks.
	 */
	private String price;

	private String photo;

	private String zhanneiNum;
	
	/**
	 * lamp and lampNum are set independently, and nothing keeps lampNum in step with lamp.
	 */
	private String lamp;
	
	private String lampNum;

	private String message;

	/**
	 * Null until setUser_trends runs. The caller's list is kept by reference, so changes to it
	 * appear through getUser_trends, and its elements must be Serializable for the model to
	 * serialize.
	 */
	private List<User_trends_Model> user_trends;
	

	public String getLamp() {
		return lamp;
	}

	public void setLamp(String lamp) {
		this.lamp = lamp;
	}

	public String getLampNum() {
		return lampNum;
	}

	public void setLampNum(String lampNum) {
		this.lampNum = lampNum;
	}

	public String getIs_expert() {
		return is_expert;
	}

	public void setIs_expert(String is_expert) {
		this.is_expert = is_expert;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIs_gold() {
		return is_gold;
	}

	public void setIs_gold(String is_gold) {
		this.is_gold = is_gold;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getIs_person() {
		return is_person;
	}

	public void setIs_person(String is_person) {
		this.is_person = is_person;
	}

	public String getLimitnum() {
		return limitnum;
	}

	public void setLimitnum(String limitnum) {
		this.limitnum = limitnum;
	}

	public String getApplyTableId() {
		return applyTableId;
	}

	public void setApplyTableId(String applyTableId) {
		this.applyTableId = applyTableId;
	}

	public String getFindCount() {
		return findCount;
	}

	public void setFindCount(String findCount) {
		this.findCount = findCount;
	}

	public String getIs_apply() {
		return is_apply;
	}

	public void setIs_apply(String is_apply) {
		this.is_apply = is_apply;
	}

	/**
	 * trends is a String separate from the user_trends list, so changing the list does not update
	 * it.
	 */
	public String getTrends() {
		return trends;
	}

	public void setTrends(String trends) {
		this.trends = trends;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getInfo_head() {
		return info_head;
	}

	public void setInfo_head(String info_head) {
		this.info_head = info_head;
	}

	public String getNickName() {
		return nickName;
	}

	/**
	 * Independent of name: setting one never updates the other.
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getClubapply() {
		return clubapply;
	}

	public void setClubapply(String clubapply) {
		this.clubapply = clubapply;
	}

	public String getMotto() {
		return motto;
	}

	public void setMotto(String motto) {
		this.motto = motto;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getFriend() {
		return friend;
	}

	public void setFriend(String friend) {
		this.friend = friend;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getClubs() {
		return clubs;
	}

	public void setClubs(String clubs) {
		this.clubs = clubs;
	}

	public List<User_trends_Model> getUser_trends() {
		return user_trends;
	}

	public void setUser_trends(List<User_trends_Model> user_trends) {
		this.user_trends = user_trends;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Returned as stored. uid is not checked here against the other id fields, such as area_id or
	 * applyTableId.
	 */
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRecordNum() {
		return recordNum;
	}

	public void setRecordNum(String recordNum) {
		this.recordNum = recordNum;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getActivityNum() {
		return activityNum;
	}

	public void setActivityNum(String activityNum) {
		this.activityNum = activityNum;
	}

	/**
	 * room_limit and limitnum are separate fields with no link in this class, and each keeps
	 * whatever string its setter received.
	 */
	public String getRoom_limit() {
		return room_limit;
	}

	public void setRoom_limit(String room_limit) {
		this.room_limit = room_limit;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhotoImgNum() {
		return photoImgNum;
	}

	public void setPhotoImgNum(String photoImgNum) {
		this.photoImgNum = photoImgNum;
	}

	public String getOriginate_address() {
		return originate_address;
	}

	public void setOriginate_address(String originate_address) {
		this.originate_address = originate_address;
	}

	public String getAddnum() {
		return addnum;
	}

	public void setAddnum(String addnum) {
		this.addnum = addnum;
	}

	public String getRoom_head() {
		return room_head;
	}

	public void setRoom_head(String room_head) {
		this.room_head = room_head;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getZhanneiNum() {
		return zhanneiNum;
	}

	public void setZhanneiNum(String zhanneiNum) {
		this.zhanneiNum = zhanneiNum;
	}
}
