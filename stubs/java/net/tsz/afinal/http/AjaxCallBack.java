// Stand-in for net.tsz.afinal.http.AjaxCallBack (the request callback of the afinal library, not
// served): FinalHttp calls it on the main thread, onLoading while the body goes out and
// onSuccess with the reply's text, or onFailure when the request fails.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** count: bytes of the whole body; current: bytes sent so far. */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	/** errorNo: 0, as a failed request carries no code here; strMsg: why it failed. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
