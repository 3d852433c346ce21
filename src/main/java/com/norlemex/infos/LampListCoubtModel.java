/*
 * Serializable holder of a count kept as a string and a list of LampModel; nothing ties the count
 * to the list's size.
 */
package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

/**
 * 包含灯的数量
 *
 */
public class LampListCoubtModel implements Serializable {
	private String count;
	private List<LampModel> lamp;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<LampModel> getLamp() {
		return lamp;
	}

	public void setLamp(List<LampModel> lamp) {
		this.lamp = lamp;
	}

}
