/*
 * Serializable pair of a login flag string and an OAuthUserModel. Java serialization also needs
 * OAuthUserModel to be serializable whenever that field is non-null.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class IsOAuthLoginModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String OAuthLogin;
	private OAuthUserModel OAuthUser;
	public OAuthUserModel getOAuthUser() {
		return OAuthUser;
	}
	public void setOAuthUser(OAuthUserModel oAuthUser) {
		OAuthUser = oAuthUser;
	}
	public String getOAuthLogin() {
		return OAuthLogin;
	}
	public void setOAuthLogin(String oAuthLogin) {
		OAuthLogin = oAuthLogin;
	}
	
	
}
