/*
 * Serializable bean holding one person's profile and activity figures, all stored as Strings, plus
 * a list of discussListModel entries. Every field is set and read only through its matching getter
 * and setter. Nothing is validated or derived, so callers must parse numeric-looking values such
 * as askNum themselves and may get null for any field never set.
 */
package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

public class personModel implements Serializable {

	/**
	 * Fixed version id used by Java serialization; changing it makes previously serialized
	 * personModel instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String fees;// 问答费用
	private String asker_or_answerer;
	private String speciality;
	private String head;// 头像
	private String nickName;
	/**
	 * Kept as plain text alongside country, sheng and city; the class does not link these location
	 * fields to each other.
	 */
	private String area_id;
	private String motto;
	/**
	 * Stored separately from fees; the class never relates the two values.
	 */
	private String advisory_fees;
	private String country;
	private String sheng;
	private String city;
	private String askNum;// 提问数量
	private String answerNum;// 回答数
	private String totalScore;// 成就点
	/**
	 * Stored independently of discussAsk and discussAnswer; no code here checks that it equals
	 * their sum.
	 */
	private String discussTotal;
	private String discussAsk;// 咨询数
	private String discussAnswer;// 被咨询数
	/**
	 * Held by reference: the setter keeps the caller's list, so later changes to that list show
	 * through getDiscussList.
	 */
	private List<discussListModel> discussList;

	public String getFees() {
		return fees;
	}

	public void setFees(String fees) {
		this.fees = fees;
	}

	public String getAsker_or_answerer() {
		return asker_or_answerer;
	}

	public void setAsker_or_answerer(String asker_or_answerer) {
		this.asker_or_answerer = asker_or_answerer;
	}

	public String getSpeciality() {
		return speciality;
	}

	public void setSpeciality(String speciality) {
		this.speciality = speciality;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getMotto() {
		return motto;
	}

	public void setMotto(String motto) {
		this.motto = motto;
	}

	public String getAdvisory_fees() {
		return advisory_fees;
	}

	public void setAdvisory_fees(String advisory_fees) {
		this.advisory_fees = advisory_fees;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getSheng() {
		return sheng;
	}

	public void setSheng(String sheng) {
		this.sheng = sheng;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAskNum() {
		return askNum;
	}

	public void setAskNum(String askNum) {
		this.askNum = askNum;
	}

	public String getAnswerNum() {
		return answerNum;
	}

	public void setAnswerNum(String answerNum) {
		this.answerNum = answerNum;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public String getDiscussTotal() {
		return discussTotal;
	}

	public void setDiscussTotal(String discussTotal) {
		this.discussTotal = discussTotal;
	}

	public String getDiscussAsk() {
		return discussAsk;
	}

	public void setDiscussAsk(String discussAsk) {
		this.discussAsk = discussAsk;
	}

	public String getDiscussAnswer() {
		return discussAnswer;
	}

	public void setDiscussAnswer(String discussAnswer) {
		this.discussAnswer = discussAnswer;
	}

	/**
	 * Returns the stored list itself, or null if setDiscussList was never called.
	 */
	public List<discussListModel> getDiscussList() {
		return discussList;
	}

	public void setDiscussList(List<discussListModel> discussList) {
		this.discussList = discussList;
	}

}
