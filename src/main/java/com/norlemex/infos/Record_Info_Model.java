/*
 * Serializable record bean holding author data, timestamps, collect, vote and status values, and a
 * nested list of Record_Info_Model_1 entries under article. Every value is stored and returned
 * unchanged by plain accessors. toString prints only part of the state.
 */
package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

public class Record_Info_Model implements Serializable{

	
	/**原创：我      我的收藏:大家的*/
	
	private static final long serialVersionUID = 1L;
	
		private String nickName;
		private String uid;
		private String head;
		private String r_time;
		private String j_time;
		/**
		 * collect is a String and is_collect is an int, with separate accessors; neither is
		 * updated from the other.
		 */
		private String collect;
		private String is_vote;
		private String vote;
		private String typeName;
		private String p_num;
		private String p_status;
		/**
		 * Null until set; getArticle returns the same list reference, so a caller's edits change
		 * this record's contents.
		 */
		private List<Record_Info_Model_1> article;
		private String title;
		private String view;
		
		private String type_id;
		private String image;
		private String cid;
		private String voted;
		private String c_status;
		private String needGold;
		/**
		 * The only primitive field: it defaults to 0 when unset, while every String field defaults
		 * to null.
		 */
		private int is_collect;
		

		/**
		 * Prints nickName through p_num, plus article, and leaves out title, view, p_status,
		 * type_id, image, cid, voted, c_status, needGold and is_collect. The article list is
		 * printed through List.toString, which calls each element's toString.
		 */
		@Override
	public String toString() {
		return "Record_Info_Model [nickName=" + nickName + ", uid=" + uid
				+ ", head=" + head + ", r_time=" + r_time + ", j_time="
				+ j_time + ", collect=" + collect + ", is_vote=" + is_vote
				+ ", vote=" + vote + ", typeName=" + typeName + ", p_num="
				+ p_num + ", acticle=" + article + "]";
	}
		public int getIs_collect() {
		return is_collect;
	}
	public void setIs_collect(int is_collect) {
		this.is_collect = is_collect;
	}
		public String getVoted() {
		return voted;
	}
	public void setVoted(String voted) {
		this.voted = voted;
	}
		public String getC_status() {
		return c_status;
	}
	public void setC_status(String c_status) {
		this.c_status = c_status;
	}
		public String getNickName() {
			return nickName;
		}
		public void setNickName(String nickName) {
			this.nickName = nickName;
		}
		public String getUid() {
			return uid;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}
		public String getHead() {
			return head;
		}
		public void setHead(String head) {
			this.head = head;
		}
		public String getR_time() {
			return r_time;
		}
		public void setR_time(String r_time) {
			this.r_time = r_time;
		}
		public String getJ_time() {
			return j_time;
		}
		public void setJ_time(String j_time) {
			this.j_time = j_time;
		}
		public String getCollect() {
			return collect;
		}
		public void setCollect(String collect) {
			this.collect = collect;
		}
		public String getIs_vote() {
			return is_vote;
		}
		public void setIs_vote(String is_vote) {
			this.is_vote = is_vote;
		}
		public String getVote() {
			return vote;
		}
		public void setVote(String vote) {
			this.vote = vote;
		}
		public String getTypeName() {
			return typeName;
		}
		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}
		public String getP_num() {
			return p_num;
		}
		public void setP_num(String p_num) {
			this.p_num = p_num;
		}
		public List<Record_Info_Model_1> getArticle() {
			return article;
		}
		/**
		 * Stores the caller's list without copying it; null is accepted and is then what
		 * getArticle returns.
		 */
		public void setArticle(List<Record_Info_Model_1> article) {
			this.article = article;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getView() {
			return view;
		}
		public void setView(String view) {
			this.view = view;
		}
		
		public String getType_id() {
			return type_id;
		}
		public void setType_id(String type_id) {
			this.type_id = type_id;
		}
		public String getP_status() {
			return p_status;
		}
		public void setP_status(String p_status) {
			this.p_status = p_status;
		}
		public String getImage() {
			return image;
		}
		public void setImage(String image) {
			this.image = image;
		}
		public String getCid() {
			return cid;
		}
		public void setCid(String cid) {
			this.cid = cid;
		}
		public String getNeedGold() {
			return needGold;
		}
		public void setNeedGold(String needGold) {
			this.needGold = needGold;
		}
		
	
}
