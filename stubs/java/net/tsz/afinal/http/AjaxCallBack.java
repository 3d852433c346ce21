// Stand-in for net.tsz.afinal.http.AjaxCallBack (the request callback of the afinal library, not
// served): FinalHttp calls it on the main thread, onLoading while the body goes out and
// onSuccess with the reply's text.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** count: bytes of the whole body; current: bytes sent so far. */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}
}
