/*
 * Not Serializable; holds two counts kept as Strings, a SortModel friend list and two flag strings
 * behind getters.
 */
package com.norlemex.infos;

import com.norlemex.abcpinying.SortModel;
import java.util.List;

public class friendShow_Model {

	private String countFriend;
	private String countLogin;
	private List<SortModel> friends;
	private String is_blacklist;
	private String type;

	public String getCountFriend() {
		return countFriend;
	}

	public String getCountLogin() {
		return countLogin;
	}

	/**
	 * Returns the stored list itself, so a caller's changes show here too.
	 */
	public List<SortModel> getFriends() {
		return friends;
	}

	public String getIs_blacklist() {
		return is_blacklist;
	}

	public String getType() {
		return type;
	}
}
