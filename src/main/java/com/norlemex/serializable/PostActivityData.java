/*
 * Carries the data for one activity post as a Serializable bean. The short constructor leaves the
 * address, target group and map coordinates null, while the long one also fills them from its
 * extra arguments. The uid, payment, limit, status and display fields are filled only through
 * their setters after construction. Most flags are Strings, so their permitted values are decided
 * by the code that fills them, not here.
 */
package com.norlemex.serializable;

import java.io.Serializable;

public class PostActivityData implements Serializable {

	/**
	 * Fixed so that objects serialized earlier still deserialize after recompiling, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = -4985060025705940710L;
	private String ActivityType;
	/**
	 * Because this is a boolean, its accessors follow the JavaBeans form isLine() and setLine(),
	 * so bean-based tools see the property as "line".
	 */
	private boolean isLine;
	private String Name;
	private String StartTime;
	private String EndTime;
	private String Adress;
	private String uri_pic;
	private String ActivityContent;
	private boolean ShowMyDynamic;//是否显示我的动态
	private String Shihezhuqun;//适合族群
	private String cid; // 俱乐部ID
	private String uid;
	// 支付金
	private String is_gold;
	private String activity_gold;
	// 限制
	private String is_limit;
	private String activity_limit;
	// 活动进行状态
	private String activity_status;
	// 是否显示在有圈中
	private String is_online;
	// 是否显示在随便看看中
	private String is_show;
	// 俱乐部名字
	private String activity_organization;
	// 俱乐部简介
	private String activity_organization_introduce;
	/**
	 * Coordinates are kept as text. Only the long constructor or the setters assign them, and the
	 * short constructor leaves both null.
	 */
	private String map_x;
	private String map_y;

	/**
	 * The call to super() reaches Object and has no effect. Adress, Shihezhuqun, map_x and map_y
	 * are left null by this constructor.
	 */
	public PostActivityData(String cid, String activityType, boolean isLine, String name, String startTime,
							String endTime, String uri_pic,
							String activityContent) {
		super();
		this.cid = cid;
		ActivityType = activityType;
		this.isLine = isLine;
		Name = name;
		StartTime = startTime;
		EndTime = endTime;
		this.uri_pic = uri_pic;
		ActivityContent = activityContent;
	}

	/**
	 * Address, Shihezhuqun and uri_pic are adjacent String parameters, so passing them in the
	 * wrong order still compiles and silently stores values in the wrong fields. The x argument
	 * goes to map_x and y goes to map_y.
	 */
	public PostActivityData(String cid, String activityType, boolean isLine, String name, String startTime,
							String endTime, String address, String Shihezhuqun,
							String uri_pic,
							String activityContent,String x,String y) {
		super();
		this.cid = cid;
		this.map_x = x;
		this.map_y = y;
		ActivityType = activityType;
		this.isLine = isLine;
		Name = name;
		StartTime = startTime;
		EndTime = endTime;
		Adress = address;
		// The this. prefix is required here because the parameter has the same name as the field.
		// Without it, the parameter would be assigned to itself and the field would stay null.
		this.Shihezhuqun=Shihezhuqun;
		this.uri_pic = uri_pic;
		ActivityContent = activityContent;
	}

	public String getActivityType() {
		return ActivityType;
	}

	public void setActivityType(String activityType) {
		ActivityType = activityType;
	}

	/**
	 * The getter and setter names follow the boolean bean convention rather than the field name.
	 */
	public boolean isLine() {
		return isLine;
	}

	public void setLine(boolean isLine) {
		this.isLine = isLine;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getUri_pic() {
		return uri_pic;
	}

	public void setUri_pic(String uri_pic) {
		this.uri_pic = uri_pic;
	}

	public String getActivityContent() {
		return ActivityContent;
	}

	public void setActivityContent(String activityContent) {
		ActivityContent = activityContent;
	}

	public boolean isShowMyDynamic() {
		return ShowMyDynamic;
	}

	public void setShowMyDynamic(boolean showMyDynamic) {
		ShowMyDynamic = showMyDynamic;
	}



	public String getAdress() {
		return Adress;
	}



	/**
	 * The property name follows the field's spelling "adress", so any name-based mapping must use
	 * that exact spelling.
	 */
	public void setAdress(String adress) {
		Adress = adress;
	}



	public String getShihezhuqun() {
		return Shihezhuqun;
	}



	public void setShihezhuqun(String shihezhuqun) {
		Shihezhuqun = shihezhuqun;
	}



	/**
	 * A static accessor that returns the same constant as the serialVersionUID field.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getIs_gold() {
		return is_gold;
	}

	public void setIs_gold(String is_gold) {
		this.is_gold = is_gold;
	}

	public String getActivity_gold() {
		return activity_gold;
	}

	public void setActivity_gold(String activity_gold) {
		this.activity_gold = activity_gold;
	}

	public String getIs_limit() {
		return is_limit;
	}

	public void setIs_limit(String is_limit) {
		this.is_limit = is_limit;
	}

	public String getActivity_limit() {
		return activity_limit;
	}

	public void setActivity_limit(String activity_limit) {
		this.activity_limit = activity_limit;
	}

	public String getActivity_status() {
		return activity_status;
	}

	public void setActivity_status(String activity_status) {
		this.activity_status = activity_status;
	}

	public String getIs_online() {
		return is_online;
	}

	public void setIs_online(String is_online) {
		this.is_online = is_online;
	}

	public String getIs_show() {
		return is_show;
	}

	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}

	public String getActivity_organization() {
		return activity_organization;
	}

	public void setActivity_organization(String activity_organization) {
		this.activity_organization = activity_organization;
	}

	public String getActivity_organization_introduce() {
		return activity_organization_introduce;
	}

	public void setActivity_organization_introduce(String activity_organization_introduce) {
		this.activity_organization_introduce = activity_organization_introduce;
	}

	public String getMap_x()
	{
		return map_x;
	}

	public void setMap_x(String map_x)
	{
		this.map_x = map_x;
	}

	public String getMap_y()
	{
		return map_y;
	}

	public void setMap_y(String map_y)
	{
		this.map_y = map_y;
	}

}
