// Stand-in for com.lidroid.xutils.http.client.HttpRequest (the xUtils HTTP library, not served):
// only its HttpMethod, the method HttpUtils.send uses; the app sends POST only.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
