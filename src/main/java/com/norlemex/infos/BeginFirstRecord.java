/*
 * Unlike most models here, this class has setters, so code can build it field by field.
 */
package com.norlemex.infos;

import java.util.Map;

public class BeginFirstRecord {

	private String isTouPiao;
	/**
	 * The keys are Integer, so a lookup with an int is boxed to Integer and matches by value.
	 */
	private Map<Integer,String> map;
	private String name;
	private String pic;
	private String quanxian;
	/**
	 * This is the only primitive field, so it holds 0, not null, until setMoney is called.
	 */
	private int money;

	public String getIsTouPiao() {
		return isTouPiao;
	}

	public void setIsTouPiao(String isTouPiao) {
		this.isTouPiao = isTouPiao;
	}

	public Map<Integer,String> getMap() {
		return map;
	}

	public void setMap(Map<Integer,String> map) {
		this.map = map;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getQuanxian() {
		return quanxian;
	}

	public void setQuanxian(String quanxian) {
		this.quanxian = quanxian;
	}

	public void setMoney(int money) {
		this.money = money;
	}
}
