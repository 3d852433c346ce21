/*
 * Carries the fields of one club being created or edited, each kept as a nullable String behind
 * plain getters and setters, with no validation or conversion. Because it is Serializable, an
 * instance can be written out whole, and serialVersionUID pins the stream format. toString reports
 * only the core club fields, not the web links, contact phone or visibility flag.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class CreateNewClubModel implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 7777774159913645567L;
	private String tid;// 俱乐部id
	private String uid;// 用户uid
	private String name;// 俱乐部名称
	private String info;// 简介
	private String room_head;// 负责人
	/**
	 * Numeric and yes/no values such as price, limitnum and is_gold are held as text and never
	 * parsed here. A caller that needs a number must parse it and deal with malformed or null
	 * values itself.
	 */
	private String price;// 价格
	private String is_gold;// 是否免费
	private String room_limit;// 限制 无限制
	private String is_person;// 是否是个人
	private String limitnum;// 人数限制
	private String originate_address;// 所在地址
	private String suit_persons;// 合适人群
	private String logo;// 照片
	private String createtime;// 创建时间
	/**
	 * Coordinates are Strings too, so their precision is whatever text was set, and no range check
	 * is made.
	 */
	private String map_x;// 地址经度
	private String map_y;// 地址纬度
	private String is_apply;// 是否拥有俱乐部
	/**
	 * These link fields start with a capital letter. Their setters can therefore assign without
	 * this., because the lower-case parameter names are distinct and do not shadow them.
	 */
	private String Http_AddNewLink; // 官网或者个人网站
	private String Http_weibo; // 微博链接
	private String Http_facebook; // facebook链接
	private String Http_weixin; // 微信链接
	private String Http_linkedin; //  linkedin链接
	private String Http_qq;  // qq 链接
	private String Http_twitter; // twitter链接。
	private String contact_phone;
		
	
	/**
	 * is_show, like contact_phone and the link fields, is left out of toString, so output built
	 * from toString will not show it.
	 */
	private String is_show;
	
	public String getContact_phone() {
		return contact_phone;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}

	/**
	 * Fields are concatenated as they are, in declaration order from tid to is_apply, so a null
	 * field prints as the word null.
	 */
	@Override
	public String toString() {
		return "CreateNewClubModel [tid=" + tid 
				+", uid=" + uid 
				+ ", name=" + name 
				+ ", info=" + info 
				+", room_head=" + room_head 
				+ ", price=" + price 
				+", is_gold=" + is_gold 
				+ ", room_limit=" + room_limit 
				+ ", is_person=" + is_person 
				+", limitnum=" + limitnum 
				+", originate_address=" + originate_address 
				+ ", suit_persons=" + suit_persons 
				+ ", logo=" + logo 
				+ ", createtime=" + createtime 
				 + ", map_x=" + map_x  
				+", map_y=" + map_y
				+", is_apply=" + is_apply
				+"]";
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getRoom_head() {
		return room_head;
	}

	public void setRoom_head(String room_head) {
		this.room_head = room_head;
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

	public String getRoom_limit() {
		return room_limit;
	}

	public void setRoom_limit(String room_limit) {
		this.room_limit = room_limit;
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

	public String getOriginate_address() {
		return originate_address;
	}

	public void setOriginate_address(String originate_address) {
		this.originate_address = originate_address;
	}

	public String getSuit_persons() {
		return suit_persons;
	}

	public void setSuit_persons(String suit_persons) {
		this.suit_persons = suit_persons;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getMap_x() {
		return map_x;
	}

	public void setMap_x(String map_x) {
		this.map_x = map_x;
	}

	public String getMap_y() {
		return map_y;
	}

	public void setMap_y(String map_y) {
		this.map_y = map_y;
	}

	public String getIs_apply() {
		return is_apply;
	}

	public void setIs_apply(String is_apply) {
		this.is_apply = is_apply;
	}

	public String getHttp_weibo() {
		return Http_weibo;
	}

	public void setHttp_weibo(String http_weibo) {
		Http_weibo = http_weibo;
	}

	public String getHttp_facebook() {
		return Http_facebook;
	}

	public void setHttp_facebook(String http_facebook) {
		Http_facebook = http_facebook;
	}

	public String getHttp_weixin() {
		return Http_weixin;
	}

	public void setHttp_weixin(String http_weixin) {
		Http_weixin = http_weixin;
	}

	public String getHttp_linkedin() {
		return Http_linkedin;
	}

	public void setHttp_linkedin(String http_linkedin) {
		Http_linkedin = http_linkedin;
	}

	public String getHttp_qq() {
		return Http_qq;
	}

	public void setHttp_qq(String http_qq) {
		Http_qq = http_qq;
	}

	public String getHttp_twitter() {
		return Http_twitter;
	}

	public void setHttp_twitter(String http_twitter) {
		Http_twitter = http_twitter;
	}

	public String getHttp_AddNewLink() {
		return Http_AddNewLink;
	}

	public void setHttp_AddNewLink(String http_AddNewLink) {
		Http_AddNewLink = http_AddNewLink;
	}

	public String getIs_show() {
		return is_show;
	}

	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}

}
