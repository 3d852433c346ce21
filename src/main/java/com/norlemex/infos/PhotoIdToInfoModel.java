/*
 * Holds the details for one photo id as six serializable String fields with plain accessors.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class PhotoIdToInfoModel implements Serializable{
	
	/**
	 * Fixed at 1L so serialized instances stay readable when fields change.
	 */
	private static final long serialVersionUID = 1L;
	private String photoCid;
	private String uploadType;
	private String photoUid;
	/**
	 * is_upload is a String, not a boolean, so checks must compare string values.
	 */
	private String is_upload;
	private String photoName;
	private String activity_id;
	
	public String getPhotoCid() {
		return photoCid;
	}
	/**
	 * Lists all six fields by name and prints null for any unset one, so the output can go to logs
	 * without null checks.
	 */
	@Override
	public String toString() {
		return "PhotoIdToInfoModel [photoCid=" + photoCid + ", uploadType="
				+ uploadType + ", photoUid=" + photoUid + ", is_upload="
				+ is_upload + ", photoName=" + photoName + ", activity_id="
				+ activity_id + "]";
	}
	public void setPhotoCid(String photoCid) {
		this.photoCid = photoCid;
	}
	public String getUploadType() {
		return uploadType;
	}
	public void setUploadType(String uploadType) {
		this.uploadType = uploadType;
	}
	public String getPhotoUid() {
		return photoUid;
	}
	public void setPhotoUid(String photoUid) {
		this.photoUid = photoUid;
	}
	public String getIs_upload() {
		return is_upload;
	}
	public void setIs_upload(String is_upload) {
		this.is_upload = is_upload;
	}
	public String getPhotoName() {
		return photoName;
	}
	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}
	public String getActivity_id() {
		return activity_id;
	}
	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}
}
