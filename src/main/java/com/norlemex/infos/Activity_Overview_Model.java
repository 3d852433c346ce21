/*
 * Holds an activity summary that can travel in an Intent or Bundle because it is Serializable.
 * Apart from five User lists, its fields are read-only text.
 */
package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

public class Activity_Overview_Model implements Serializable {

	private static final long serialVersionUID = 1L;

	private String a_uid;
	private List<User> addUser;
	private List<User> addUserInfo;
	private String address;
	private String applied;
	private String end_time;
	private String id;
	private String image;
	private String is_online;
	private String map_x;
	private String map_y;
	private String names;
	private String start_time;
	/**
	 * typeName and type_name are separate fields, like the user, userInfo, user_info, addUser and
	 * addUserInfo lists. The class never merges them, so a reader has to check which one is
	 * filled.
	 */
	private String typeName;
	private String type_name;
	private String uid;
	private List<User> user;
	private List<User> userInfo;
	private List<User> user_info;

	public String getA_uid() {
		return a_uid;
	}

	public List<User> getAddUser() {
		return addUser;
	}

	public List<User> getAddUserInfo() {
		return addUserInfo;
	}

	public String getAddress() {
		return address;
	}

	public String getApplied() {
		return applied;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getIs_online() {
		return is_online;
	}

	public String getMap_x() {
		return map_x;
	}

	public String getMap_y() {
		return map_y;
	}

	public String getNames() {
		return names;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getType_name() {
		return type_name;
	}

	public String getUid() {
		return uid;
	}

	public List<User> getUser() {
		return user;
	}

	public List<User> getUserInfo() {
		return userInfo;
	}

	public List<User> getUser_info() {
		return user_info;
	}
}
