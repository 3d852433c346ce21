/*
 * Serializable pair of a name string and a zhan_num string. Nothing here checks that zhan_num is a
 * well-formed URL or that the name is set.
 */
package com.norlemex.infos;

import java.io.Serializable;

/** 区域管理  二级区域 */
public class Zhan_Num_Model implements Serializable{

	private static final long serialVersionUID = 1L;
	private String zhan_name; //站点名称
	private String zhan_num; //对应同城号网址
	
	public String getZhan_num() {
		return zhan_num;
	}
	public void setZhan_num(String zhan_num) {
		this.zhan_num = zhan_num;
	}
	public String getZhan_name() {
		return zhan_name;
	}
	public void setZhan_name(String zhan_name) {
		this.zhan_name = zhan_name;
	}
	
	

}
