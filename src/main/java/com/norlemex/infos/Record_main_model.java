/*
 * Serializable wrapper pairing a list of Records with a recordNum string that is stored on its
 * own, not counted from the list.
 */
package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

public class Record_main_model implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Records> record;
	private String recordNum;

	public List<Records> getRecord() {
		return record;
	}

	public String getRecordNum() {
		return recordNum;
	}
}
