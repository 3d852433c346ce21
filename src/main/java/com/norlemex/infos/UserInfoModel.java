/*
 * Serializable user profile bean covering identity, contact and account data, counts, club
 * preferences, expert settings and a gold balance. Every value is a String, stored and returned as
 * given. No accessor checks or converts anything, so flag fields keep whatever text the caller
 * sets, and amounts such as gold must be parsed by whoever reads them.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class UserInfoModel implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * id and uid are separate fields with their own accessors, and nothing keeps them in step.
	 */
	private String  id;//用户id
	private String  uid;//服务器用户id
	private String  userName;//用户手机号
	private String  nickName;//用户昵称
	private String  head;//用户头像
	private String  friend_count;//用户好友数量
	private String  club_count;//用户加入俱乐部的数量
	/**
	 * Compared as text: "1".equals(getIs_login()) gives false when the field is unset, because it
	 * is then null.
	 */
	private String  is_login;//1或0：是否已经登陆
	private String  typeName;//用户在微信活动中获得积分的称号
	private String  education;//用户最高学历
	/**
	 * Held as one String rather than a list, so any set of club ids must be encoded and split by
	 * callers.
	 */
	private String  unlike_club;//用户不喜欢的俱乐部ID
	private String  like_club;//用户喜欢的俱乐部ID
	private String  info_head;//个人信息的头像
	private String  phone;//电话号码
	private String  birthday;//出生日期
	/**
	 * The balance is text, so parse it before comparing it with needGold; as strings, "9" sorts
	 * above "10".
	 */
	private String  gold;//个人微币数
	private String  alipay;//支付宝帐号
		/**
		 * Any other value, or null, is stored unchanged; no default applies.
		 */
		private String  sex;//性别:1:男 2：女
		private String  email;//邮箱
		private String  cityname;//区域名
		private String  savename;//个人头像(大)图片名称
		private String  area_id;//区域ID
		private String  motto;//座右铭
		private String  speciality;//专长
		private String  expert_typeid;//专家类型名
		/**
		 * Text as well, so it needs parsing before it is used as a number.
		 */
		private String  advisory_fees;//专家咨询费
		/**
		 * Set separately from expert_typeid, so the two can disagree.
		 */
		private String  expert_typeid_name;
		private String  applyCount;
		/**
		 * typeid, expert_typeid and typeName are independent fields; none is derived from another.
		 */
		private String  typeid;
		/**
		 * Here the "yes" value is 2, unlike is_login where it is 1, so reusing a "1".equals check
		 * would invert the result.
		 */
		private String  is_expert;//是否为专家 1不是 2是
		/**
		 * Also a String; see gold for how comparing amounts as text goes wrong.
		 */
		private String needGold;
		/**
		 * @return the applyCount
		 */
		public String getApplyCount() {
			return applyCount;
		}
		/**
		 * @param applyCount the applyCount to set
		 */
		public void setApplyCount(String applyCount) {
			this.applyCount = applyCount;
		}
		/**
		 * Kept apart from alipay: the account and the name on it are set independently.
		 */
		private String alipayName;
		
		
		public String getAlipayName() {
			return alipayName;
		}
		public void setAlipayName(String alipayName) {
			this.alipayName = alipayName;
		}
		public String getIs_expert() {
			return is_expert;
		}
		public void setIs_expert(String is_expert) {
			this.is_expert = is_expert;
		}
		public String getNeedGold() {
			return needGold;
		}
		public void setNeedGold(String needGold) {
			this.needGold = needGold;
		}
		public String getIs_login() {
			return is_login;
		}
		public void setIs_login(String is_login) {
			this.is_login = is_login;
		}
		public String getClub_count() {
			return club_count;
		}
		public void setClub_count(String club_count) {
			this.club_count = club_count;
		}
		
			public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getFriend_count() {
			return friend_count;
		}
		public void setFriend_count(String friend_count) {
			this.friend_count = friend_count;
		}
		public String getHead() {
			return head;
		}
		public void setHead(String head) {
			this.head = head;
		}
	

		public String getUserName() {
				return userName;
			}
		public void setUserName(String userName) {
				this.userName = userName;
			}
		public String getNickName() {
			return nickName;
		}
		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getTypeid() {
			return typeid;
		}
		public void setTypeid(String typeid) {
			this.typeid = typeid;
		}
		
		public String getAdvisory_fees() {
			return advisory_fees;
		}
		public void setAdvisory_fees(String advisory_fees) {
			this.advisory_fees = advisory_fees;
		}
		public String getExpert_typeid() {
			return expert_typeid;
		}
		public void setExpert_typeid(String expert_typeid) {
			this.expert_typeid = expert_typeid;
		}
	
			public String getSpeciality() {
				return speciality;
			}
			public void setSpeciality(String speciality) {
				this.speciality = speciality;
			}
			public String getMotto() {
				return motto;
			}
			public void setMotto(String motto) {
				this.motto = motto;
			}
			public String getArea_id() {
				return area_id;
			}
			public void setArea_id(String area_id) {
				this.area_id = area_id;
			}
		 
		 
		 
				public String getSavename() {
					return savename;
				}
				public void setSavename(String savename) {
					this.savename = savename;
				}
				public String getCityname() {
					return cityname;
				}
				public void setCityname(String cityname) {
					this.cityname = cityname;
				}
			public String getEmail() {
				return email;
			}
			public void setEmail(String email) {
				this.email = email;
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
		public String getGold() {
			return gold;
		}
		public void setGold(String gold) {
			this.gold = gold;
		}
		public String getBirthday() {
			return birthday;
		}
		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}
		public String getPhone() {
			return phone;
		}
		public void setPhone(String phone) {
			this.phone = phone;
		}
		public String getInfo_head() {
			return info_head;
		}
		public void setInfo_head(String info_head) {
			this.info_head = info_head;
		}
		public String getLike_club() {
			return like_club;
		}
		public void setLike_club(String like_club) {
			this.like_club = like_club;
		}
		public String getUnlike_club() {
			return unlike_club;
		}
		public void setUnlike_club(String unlike_club) {
			this.unlike_club = unlike_club;
		}
		public String getEducation() {
			return education;
		}
		public void setEducation(String education) {
			this.education = education;
		}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
		public String getExpert_typeid_name() {
		return expert_typeid_name;
	}
	public void setExpert_typeid_name(String expert_typeid_name) {
		this.expert_typeid_name = expert_typeid_name;
	}

}
