/*
 * Non-serializable pair of string settings, is_inform and privacy, stored and returned unchanged,
 * with no default values.
 */
package com.norlemex.infos;

public class User_HideModel {
	 private String is_inform;   //是否打开加入俱乐部的申请功能,1打开,2关闭
	 private String privacy;
	public String getIs_inform() {
		return is_inform;
	}
	public void setIs_inform(String is_inform) {
		this.is_inform = is_inform;
	}
	public String getPrivacy() {
		return privacy;
	}
	public void setPrivacy(String privacy) {
		this.privacy = privacy;
	}
}
