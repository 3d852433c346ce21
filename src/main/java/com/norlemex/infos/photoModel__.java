/*
 * Serializable bean describing a photo or activity entry: its names, ids, end time, music path and
 * two image lists. Fields are plain String or List references, set and read through accessors.
 */
package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

public class photoModel__  implements Serializable {

	private static final long serialVersionUID = 1L;
	private String names;
	private String photoId;
	private String cid;
	private String end_time;//活动时间结束
	private String musicPath;
	/**
	 * Stored by reference, so the caller's list is shared with this object.
	 */
	private List<Slide_Img_Model> imgPath;
	private List<activity_imgModel> activity_img;
	/**
	 * Prints only names, photoId, cid and activity_img, leaving out end_time, musicPath and
	 * imgPath. activity_img is rendered through its list's own toString.
	 */
	@Override
	public String toString() {
		return "photoModel__ [names=" + names + ", photoId=" + photoId
				+ ", cid=" + cid + ", activity_img=" + activity_img + "]";
	}
	public List<Slide_Img_Model> getImgPath() {
		return imgPath;
	}
	public void setImgPath(List<Slide_Img_Model> imgPath) {
		this.imgPath = imgPath;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getMusicPath() {
		return musicPath;
	}
	public void setMusicPath(String musicPath) {
		this.musicPath = musicPath;
	}
	
	public String getPhotoId() {
		return photoId;
	}
	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}
	public String getNames() {
		return names;
	}
	public void setNames(String names) {
		this.names = names;
	}
	public List<activity_imgModel> getActivity_img() {
		return activity_img;
	}
	public void setActivity_img(List<activity_imgModel> activity_img) {
		this.activity_img = activity_img;
	}
	
}
