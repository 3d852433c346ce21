/*
 * Serializable holder for three name strings, each with a plain getter and setter. Because no
 * serialVersionUID is declared, the runtime derives one from the class shape, so changing its
 * members breaks reading streams written before the change.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class Come implements Serializable {
	private String countryName; // 国家名

	private String shengName;// 省名

	private String cityName;// 城市名

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getShengName() {
		return shengName;
	}

	public void setShengName(String shengName) {
		this.shengName = shengName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

}
