/*
 * Serializable wrapper around one string, array_record. It is public, so it can be written
 * directly as well as through the setter, and toString shows its value.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class Record_array implements Serializable{

	private static final long serialVersionUID = 1L;
	public String array_record ;
	@Override
	public String toString() {
		return "Record_array [array_record=" + array_record + "]";
	}
	public String getArray_record() {
		return array_record;
	}
	public void setArray_record(String array_record) {
		this.array_record = array_record;
	}
	
}
