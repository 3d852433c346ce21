package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable bundle of an Area_model, one imgs_Model and a list of User entries, each kept in
 * its own field with a plain getter and setter.
 */
public class Area_More_Imgs_Model implements Serializable{

	private static final long serialVersionUID = 1L;

	private Area_model area;

	private imgs_Model img;


	/**
	 * This list is separate from img, so nothing links its entries to that image model.
	 */
	private List<User> imgUser;

	public List<User> getImgUser() {
		return imgUser;
	}

	public void setImgUser(List<User> imgUser) {
		this.imgUser = imgUser;
	}

	public Area_model getArea() {
		return area;
	}

	public void setArea(Area_model area) {
		this.area = area;
	}

	public imgs_Model getImg() {
		return img;
	}

	public void setImg(imgs_Model img) {
		this.img = img;
	}

}
