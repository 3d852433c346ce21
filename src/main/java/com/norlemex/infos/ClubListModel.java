/*
 * Serializable row for a club list with thirteen String fields covering identity, display,
 * membership state, limits and amounts, each with a plain getter and setter. None of the values
 * are checked or converted here, so numeric fields such as price, limitnum, addnum and gold must
 * be parsed by callers, and flag fields such as is_apply and is_person must be compared as
 * strings.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class ClubListModel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String id;
	
	private String logo;
	
	private String name;
	
	
	private String activity;
	
	private String add;
	
	/**
	 * Stored as text; nothing here checks that it is a number.
	 */
	private String price;
	
	private String  c_uid;

	/**
	 * Kept alongside applyTableId, but the two are set independently and nothing keeps them
	 * consistent.
	 */
	private String is_apply;
	
	private String applyTableId;
	
	
	/**
	 * Both limitnum and addnum are Strings, so comparing them needs parsing first, since string
	 * order differs from numeric order.
	 */
	private String limitnum;
	
	private String is_person;
	
	private String addnum;

	private String gold;

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getAddnum() {
		return addnum;
	}

	public void setAddnum(String addnum) {
		this.addnum = addnum;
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


	public String getIs_apply() {
		return is_apply;
	}

	public void setIs_apply(String is_apply) {
		this.is_apply = is_apply;
	}

	public String getC_uid() {
		return c_uid;
	}

	public void setC_uid(String c_uid) {
		this.c_uid = c_uid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getAdd() {
		return add;
	}

	public void setAdd(String add) {
		this.add = add;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
	
	

}
