/*
 * Serializable holder that pairs an image count and an activity id, both kept as Strings, with a
 * list of BrowseAllPhoto_Model entries.
 */
package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

public class AllPhoto_Model implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * This is a String set on its own, so nothing ties it to the size of showImg.
	 */
	private String imgNum;

	private String activity_id;

	private List<BrowseAllPhoto_Model> showImg;




	public List<BrowseAllPhoto_Model> getShowImg() {
		return showImg;
	}

	public void setShowImg(List<BrowseAllPhoto_Model> showImg) {
		this.showImg = showImg;
	}

	public String getImgNum() {
		return imgNum;
	}

	public void setImgNum(String imgNum) {
		this.imgNum = imgNum;
	}

	public String getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}


}
