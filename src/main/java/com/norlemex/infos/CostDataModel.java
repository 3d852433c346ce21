/*
 * Serializable record of one cost entry, kept entirely as Strings: type and admin ids, two uid and
 * nickname pairs, an amount, a time, type and status values, names, and an admin amount. Each
 * field has a plain getter and setter, none of them validate or convert their values, and the
 * fields are unrelated apart from sharing this object.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class CostDataModel implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private  String costtype_id;

	private  String admin_id;
	
	private String nickName;
	
	private String uid;
	
	
 	/**
 	 * re_uid and re_nickName form a second uid and nickname pair beside uid and nickName; they are
 	 * set independently.
 	 */
 	private String re_uid;
	
	private String re_nickName;	
	

	
	/**
	 * This amount is text, so any sum or comparison must parse it first, and a non-numeric value
	 * would fail only at that point.
	 */
	private String cost_gold; 
	
	private String cost_time;
	
	private String type;
	
	private String status;

	private String names;




	public String getRe_uid() {
		return re_uid;
	}

	public void setRe_uid(String re_uid) {
		this.re_uid = re_uid;
	}

	public String getRe_nickName() {
		return re_nickName;
	}

	public void setRe_nickName(String re_nickName) {
		this.re_nickName = re_nickName;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Declared among the methods, but it is an ordinary instance field like the others and is
	 * serialized with them.
	 */
	private String admin_gold;


	public String getAdmin_gold() {
		return admin_gold;
	}

	public void setAdmin_gold(String admin_gold) {
		this.admin_gold = admin_gold;
	}

	public String getAdmin_id() {
		return admin_id;
	}

	public void setAdmin_id(String admin_id) {
		this.admin_id = admin_id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getCost_gold() {
		return cost_gold;
	}

	public void setCost_gold(String cost_gold) {
		this.cost_gold = cost_gold;
	}

	public String getCost_time() {
		return cost_time;
	}

	public void setCost_time(String cost_time) {
		this.cost_time = cost_time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCosttype_id() {
		return costtype_id;
	}

	public void setCosttype_id(String costtype_id) {
		this.costtype_id = costtype_id;
	}

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}
	
	
}
