/*
 * Holds one img_address string with a getter and setter; it starts as null.
 */
package com.norlemex.infos;

public class TempIMGAddressModel {

	private String img_address;

	public String getImg_address() {
		return img_address;
	}

	public void setImg_address(String img_address) {
		this.img_address = img_address;
	}
}
