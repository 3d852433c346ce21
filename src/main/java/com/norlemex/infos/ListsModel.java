/*
 * Serializable holder of a list of InterestModel plus two gold amounts kept as strings, userGold
 * and needGold. Nothing here compares them, so callers must parse and compare them.
 */
package com.norlemex.infos;

import com.norlemex.mytools.InterestModel;

import java.io.Serializable;
import java.util.List;

public class ListsModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<InterestModel> lists;
	private String userGold;
	private String needGold;
	
	public String getUserGold() {
		return userGold;
	}
	public void setUserGold(String userGold) {
		this.userGold = userGold;
	}
	public String getNeedGold() {
		return needGold;
	}
	public void setNeedGold(String needGold) {
		this.needGold = needGold;
	}
	public List<InterestModel> getLists() {
		return lists;
	}
	public void setLists(List<InterestModel> lists) {
		this.lists = lists;
	}
}
