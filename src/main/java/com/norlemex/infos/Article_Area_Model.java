package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable record of one published article and its author: ids, avatar, times, collect and
 * vote values, type and nickname, plus a list of article parts. The fields are public and also
 * have getters and setters, so writes through either path change the same value.
 */
public class Article_Area_Model implements Serializable{
	/**
	 * Fixed id for Java serialization; changing it makes streams written with the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = -1404763830599816380L;
	public String uid;//发布者id
	public String head;//发布者头像
	public String r_time;//发布时间
	public String j_time;//做活动时间
	/**
	 * The collect and vote values below are all Strings, so any numeric or yes/no reading of them
	 * happens outside this class.
	 */
	public String collect;//收藏
	public String is_vote;//是否点赞
	public String vote;//赞数
	public String typeName;//类型
	public String nickName;//发布者昵称
	public String voted;//点赞的人数
	/**
	 * Each entry carries one article part: an id, an image id, coordinates, a station name and
	 * count, a user list and an ImageShow.
	 */
	public List<Article_Area_Model1> article;



	public String getVoted() {
		return voted;
	}
	public void setVoted(String voted) {
		this.voted = voted;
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
	public List<Article_Area_Model1> getArticle() {
		return article;
	}
	public void setArticle(List<Article_Area_Model1> article) {
		this.article = article;
	}

}
