// Stand-in for com.lidroid.xutils.http.callback.RequestCallBack (the xUtils HTTP library, not
// served): HttpUtils calls it on the main thread: onStart before sending, onLoading(total,
// current, true) as the body goes out and onLoading(total, current, false) once the reply is in,
// then onSuccess or onFailure.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	/** isUploading: true for the body going out (total: its size), false for the reply read. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
