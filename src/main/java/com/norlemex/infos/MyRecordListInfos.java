/*
 * Holds one entry of a record list: an image resource id, an address, start and over times, a
 * sharing user's name and four int counters. Unlike the sibling models in this package, it does
 * not implement Serializable.
 */
package com.norlemex.infos;

import com.norlemex.uniclubber.R;

//自己中我的记录的列表的Model的类

public class MyRecordListInfos {

	/**
	 * An Android drawable resource id, since the no-argument constructor sets it from R.drawable,
	 * not from an image address.
	 */
	private int headImg;//头像
	
	private String adress;//地址
	
	/**
	 * Times are plain strings, with no parsing and no ordering check between startTime and
	 * overTime.
	 */
	private String startTime;//开始时间
	
	private String overTime;//结束时间
	
	private String fromname;//分享用户
	
	
	private int See;//浏览次数
	
	private int comments;//评论数量
	
	private int collectionNumber;//收藏数量
	
	private int VoteNumber;//投票数量

	
	public MyRecordListInfos(int headImg, String adress, String startTime,
			String overTime, String fromname, int see, int comments,
			int collectionNumber, int voteNumber) {
		super();
		this.headImg = headImg;
		this.adress = adress;
		this.startTime = startTime;
		this.overTime = overTime;
		this.fromname = fromname;
		// See and VoteNumber start with capitals, so the lower-case parameters reach them without
		// a this. prefix.
		See = see;
		this.comments = comments;
		this.collectionNumber = collectionNumber;
		VoteNumber = voteNumber;
	}

	
	
	/**
	 * Fills every field with fixed values except VoteNumber, which keeps Java's default of 0.
	 * Callers wanting a blank entry must overwrite the fields.
	 */
	public MyRecordListInfos() {
		super();
		headImg = R.drawable.myrecordtest;
		adress = "土耳其";
		startTime = "2013.23.2";
		overTime = "2014.5.5";
		fromname = "小小";
		See = 999;
		comments = 999;
		collectionNumber = 888;
		
	}



	public int getHeadImg() {
		return headImg;
	}

	public void setHeadImg(int headImg) {
		this.headImg = headImg;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getOverTime() {
		return overTime;
	}

	public void setOverTime(String overTime) {
		this.overTime = overTime;
	}

	public String getFromname() {
		return fromname;
	}

	public void setFromname(String fromname) {
		this.fromname = fromname;
	}

	public int getSee() {
		return See;
	}

	public void setSee(int see) {
		See = see;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public int getCollectionNumber() {
		return collectionNumber;
	}

	public void setCollectionNumber(int collectionNumber) {
		this.collectionNumber = collectionNumber;
	}

	public int getVoteNumber() {
		return VoteNumber;
	}

	public void setVoteNumber(int voteNumber) {
		VoteNumber = voteNumber;
	}

	
}
