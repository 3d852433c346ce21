/*
 * Serializable holder of two strings, a site name and an address text, each read and written
 * through its own accessor with no checks or defaults.
 */
package com.norlemex.infos;

import java.io.Serializable;

/** 区域管理  二级区域 */
public class ZhanInfos implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String zhan_zhandian;//站点名称
	private String dijizhan; //区域地址信息

	public String getDijizhan() {
		return dijizhan;
	}
	public void setDijizhan(String dijizhan) {
		this.dijizhan = dijizhan;
	}
	public String getZhan_zhandian() {
		return zhan_zhandian;
	}
	public void setZhan_zhandian(String zhan_zhandian) {
		this.zhan_zhandian = zhan_zhandian;
	}
	
}
