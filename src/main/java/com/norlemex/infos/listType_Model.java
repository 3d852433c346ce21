/*
 * Serializable holder for a single list of InterestModel items, read and replaced only through its
 * getter and setter.
 */
package com.norlemex.infos;

import com.norlemex.mytools.InterestModel;

import java.io.Serializable;
import java.util.List;

public class listType_Model implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<InterestModel> lists;

	
	public List<InterestModel> getLists() {
		return lists;
	}


	public void setLists(List<InterestModel> lists) {
		this.lists = lists;
	}
	
	
}
