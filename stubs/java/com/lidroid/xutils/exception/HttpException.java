// Stand-in for com.lidroid.xutils.exception.HttpException (the xUtils HTTP library, not served):
// why a request of HttpUtils failed (an I/O error, or a reply status outside 2xx).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
