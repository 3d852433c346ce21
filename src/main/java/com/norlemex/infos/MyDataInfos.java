/*
 * Holds one user's profile as serializable fields, filled either all at once through the long
 * constructor or one by one through setters. Besides the getters, the values can be read as an
 * Integer-keyed map built by setMap. Because the map is a separate object, code that reads it must
 * call setMap after its last field change, or after a constructor call whose map argument does not
 * match the other arguments.
 */
package com.norlemex.infos;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

//自己用户管理中我的资料的Model的类

public class MyDataInfos implements Serializable{

	
	/**
	 * This explicit value must stay unchanged for earlier serialized instances to keep
	 * deserializing. Changing it makes Java reject them with InvalidClassException.
	 */
	private static final long serialVersionUID = -3731078042048999892L;
	
	private int headPortrait;// 头像
	
	private String name;// 昵称
	
	private String hobby;// 兴趣爱好
	
	private int consultingfee;// 专家咨询费
	
	private String expertise;//专长

	private String expertType;// 专家分类

	private String motto;// 座右铭

	private String from;// 来自城市

	private String e_mail;// 邮箱

	private String sex;// 性别

	private String alipay;// 支付宝

	private double money;// 我的钱包 账户余额

	private String birthday;// 生日 (出生年月)
	
	
	
	
	private String education;// 学历

	private String phoneNumber;// 电话号码

	private int backgroundImage;// 背景图片

	private String likeClub;// 喜欢的Club

	private String dislikeClub;// 不喜欢的Club

	private int QRcode;// 用户二维码

	/**
	 * Package-private and not transient, so it is serialized along with the fields. After setMap
	 * its values are Integer, Double, String or null. A map handed to the constructor may hold
	 * other Object types, which must also be serializable for writeObject to succeed.
	 */
	Map<Integer, Object> map;

	/**
	 * Takes map first and stores that reference as is, without checking it against the other
	 * arguments. Call setMap afterwards if the map must match them.
	 */
	public MyDataInfos(Map<Integer, Object> map, int headPortrait, String name,
			String hobby, int consultingfee,String expertise, String expertType, String motto,
			String from, String e_mail, String sex,
			String alipay, double money, String birthday,
			String phoneNumber, int backgroundImage, String likeClub,
			String dislikeClub, int qRcode, String education) {
		super();
		this.map = map;
		this.headPortrait = headPortrait;
		this.name = name;
		this.hobby = hobby;
		this.consultingfee = consultingfee;
		this.expertise = expertise;
		this.expertType = expertType;
		this.motto = motto;
		this.from = from;
		this.e_mail = e_mail;
		this.sex = sex;
		this.alipay = alipay;
		this.money = money;
		this.birthday = birthday;
		this.phoneNumber = phoneNumber;
		this.backgroundImage = backgroundImage;
		this.likeClub = likeClub;
		this.dislikeClub = dislikeClub;
		// No this. prefix is needed because the parameter is spelled qRcode, which differs in case
		// from the field.
		QRcode = qRcode;
		this.education = education;
	}

	public Map<Integer, Object> getMap() {
		return map;
	}

	/**
	 * Rebuilds map as a snapshot keyed 0 to 18 in the order of the full constructor's parameters
	 * (so education comes last, at 18), and later setter calls don't update it. A null String field
	 * is stored as a null value.
	 */
	public void setMap() {
		// A new HashMap replaces the old one, so a caller still holding the previous map keeps
		// seeing the older values.
		map = new HashMap<Integer, Object>();
		map.put(0, headPortrait);
		map.put(1, name);
		map.put(2, hobby);
		map.put(3, consultingfee);
		map.put(4, expertise);
		map.put(5, expertType);
		map.put(6, motto);
		map.put(7, from);
		map.put(8, e_mail);
		map.put(9, sex);
		map.put(10, alipay);
		// money is autoboxed to Double and the int fields to Integer, so readers of map must cast
		// to those wrapper types, not to int or double.
		map.put(11, money);
		map.put(12, birthday);
		map.put(13, phoneNumber);
		map.put(14, backgroundImage);
		map.put(15, likeClub);
		map.put(16, dislikeClub);
		map.put(17, QRcode);
		map.put(18, education);
	}

	@Override
	public String toString() {
		// Reads the fields directly rather than map, so the text reflects setter changes even
		// before setMap runs.
		return "MyDataInfos [headPortrait=" + headPortrait + ", name=" + name
				+ ", hobby=" + hobby + ", consultingfee=" + consultingfee
				+ ", expertType=" + expertType + ", motto=" + motto + ", from="
				+ from + ", e_mail=" + e_mail + ", sex=" + sex + ", alipay="
				+ alipay + ", money=" + money + ", birthday=" + birthday
				+ ", phoneNumber=" + phoneNumber + ", backgroundImage="
				+ backgroundImage + ", likeClub=" + likeClub + ", dislikeClub="
				+ dislikeClub + ", QRcode=" + QRcode + ", education="
				+ education + "]";
	}

	/**
	 * Leaves every String null.
	 */
	public MyDataInfos() {
		// Numeric fields start at zero and map stays null, so getMap returns null until setMap is
		// called.
		super();
	}

	public int getHeadPortrait() {
		return headPortrait;
	}

	/**
	 * This setter writes headPortrait and is the counterpart of getHeadPortrait despite its
	 * different name.
	 */
	public void setIcon(int headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public int getConsultingfee() {
		return consultingfee;
	}

	public void setConsultingfee(int consultingfee) {
		this.consultingfee = consultingfee;
	}

	public String getExpertType() {
		return expertType;
	}

	public void setExpertType(String expertType) {
		this.expertType = expertType;
	}

	public String getMotto() {
		return motto;
	}

	public void setMotto(String motto) {
		this.motto = motto;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getE_mail() {
		return e_mail;
	}

	public void setE_mail(String e_mail) {
		this.e_mail = e_mail;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAlipay() {
		return alipay;
	}

	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public int getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(int backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public String getLikeClub() {
		return likeClub;
	}

	public void setLikeClub(String likeClub) {
		this.likeClub = likeClub;
	}

	public String getDislikeClub() {
		return dislikeClub;
	}

	public void setDislikeClub(String dislikeClub) {
		this.dislikeClub = dislikeClub;
	}

	public int getQRcode() {
		return QRcode;
	}

	public void setQRcode(int qRcode) {
		QRcode = qRcode;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

}
