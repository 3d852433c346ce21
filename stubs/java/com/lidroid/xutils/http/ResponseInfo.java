// Stand-in for com.lidroid.xutils.http.ResponseInfo (the xUtils HTTP library, not served): the
// reply that HttpUtils hands to RequestCallBack.onSuccess; result is its text.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
