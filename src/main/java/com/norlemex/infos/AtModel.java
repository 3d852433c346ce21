/*
 * Holds one entry with a user's head and nickName, a name, a path, a time and a type_name, plus
 * id, did and equal. All are text with getters only, so an instance made in code keeps them null.
 */
package com.norlemex.infos;

public class AtModel {

	private String did;
	private String equal;
	private String head;
	private String id;
	private String name;
	private String nickName;
	private String path;
	private String time;
	private String type_name;

	public String getDid() {
		return did;
	}

	public String getEqual() {
		return equal;
	}

	public String getHead() {
		return head;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPath() {
		return path;
	}

	public String getTime() {
		return time;
	}

	public String getType_name() {
		return type_name;
	}
}
