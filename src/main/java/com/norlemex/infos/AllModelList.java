/*
 * Serializable holder for one list of PhotoList entries; the getter returns the stored list
 * reference itself.
 */
package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

public class AllModelList implements Serializable{
	private static final long serialVersionUID = 1L;

	private List<PhotoList> showImg;

	public List<PhotoList> getShowImg() {
		return showImg;
	}

	public void setShowImg(List<PhotoList> showImg) {
		this.showImg = showImg;
	}

}
