/*
 * Pairs one Area_model with a list of Records, both read through getters.
 */
package com.norlemex.infos;

import java.util.List;

public class RegionRecordListModel {

	private Area_model area;
	private List<Records> records;

	public Area_model getArea() {
		return area;
	}

	public List<Records> getRecords() {
		return records;
	}
}
