/*
 * Wraps a sum string and a list of Temp_New_Message_Model entries as a serializable bean. toString
 * prints both, calling toString on each list element.
 */
package com.norlemex.infos;

import com.norlemex.socket.Temp_New_Message_Model;

import java.io.Serializable;
import java.util.List;

public class Main_Chat_Hestory_Message_Model implements Serializable {
	private static final long serialVersionUID = 1L;
	// 用户历史聊天记录
	private String sum;
	/**
	 * Null until setModels is called, and the list passed in is kept by reference.
	 */
	private List<Temp_New_Message_Model> models;

	@Override
	public String toString() {
		return "Main_Chat_Hestory_Message_Model [sum=" + sum + ", models="
				+ models + "]";
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public List<Temp_New_Message_Model> getModels() {
		return models;
	}

	public void setModels(List<Temp_New_Message_Model> models) {
		this.models = models;
	}

}
