// Stand-in for cn.sharesdk.framework.PlatformDb (the ShareSDK sign-in service, not served): the
// signed-in account of a Platform (all null when it is not signed in), see Platform.setAccount.
package cn.sharesdk.framework;

public class PlatformDb {
	private String userId;
	private String token;
	private String userName;

	PlatformDb(String userId, String token, String userName) {
		this.userId = userId;
		this.token = token;
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	public String getUserName() {
		return userName;
	}
}
