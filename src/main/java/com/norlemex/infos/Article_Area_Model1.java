/*
 * Serializable record of one article part, placed by two coordinate strings and a station name and
 * count. It also carries a list of Article_Area_Model2 users and one ImageShow; its public fields
 * duplicate what the getters and setters reach.
 */
package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

public class Article_Area_Model1 implements Serializable{
	private static final long serialVersionUID = 1L;
	public String aid;//编文id
	public String image_id;//图片id
	/**
	 * The coordinates stay Strings here and must be parsed before any arithmetic.
	 */
	public String map_x;//经度
	public String map_y;//纬度
	public String zhan_name;//拍照站点的名称
	/**
	 * Has no existing note; like the other counts it is a String.
	 */
	public String p_num;
	public String zhan_num;//拍照站的个数
	/**
	 * The list is stored and returned as the same reference.
	 */
	public List<Article_Area_Model2> user;
	public ImageShow img_show;




	public String getZhan_num() {
		return zhan_num;
	}
	public void setZhan_num(String zhan_num) {
		this.zhan_num = zhan_num;
	}
	public String getAid() {
		return aid;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public String getImage_id() {
		return image_id;
	}
	public void setImage_id(String image_id) {
		this.image_id = image_id;
	}
	public String getMap_x() {
		return map_x;
	}
	public void setMap_x(String map_x) {
		this.map_x = map_x;
	}
	public String getMap_y() {
		return map_y;
	}
	public void setMap_y(String map_y) {
		this.map_y = map_y;
	}
	public String getZhan_name() {
		return zhan_name;
	}
	public void setZhan_name(String zhan_name) {
		this.zhan_name = zhan_name;
	}
	public String getP_num() {
		return p_num;
	}
	public void setP_num(String p_num) {
		this.p_num = p_num;
	}
	public List<Article_Area_Model2> getUser() {
		return user;
	}
	public void setUser(List<Article_Area_Model2> user) {
		this.user = user;
	}
	public ImageShow getImg_show() {
		return img_show;
	}
	public void setImg_show(ImageShow img_show) {
		this.img_show = img_show;
	}

}
