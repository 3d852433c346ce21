// Stand-in for net.tsz.afinal.FinalHttp (the HTTP client of the afinal library, not served). post
// hands the AjaxParams on to HttpUtils (the xUtils stand-in), which sends them over
// HttpURLConnection on a thread of its own: multipart/form-data when they hold a file, else an
// application/x-www-form-urlencoded form, UTF-8. On the main thread the callback gets
// onLoading(body size, bytes sent) as the body goes out and then onSuccess with the reply's text
// (a String) when the status is 2xx, else onFailure.
package net.tsz.afinal;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.util.Map;

public class FinalHttp {

	public <T> void post(String url, AjaxParams params, final AjaxCallBack<T> callBack) {
		RequestParams body = new RequestParams();
		for (Map.Entry<String, String> e : params.getFields().entrySet()) {
			body.addBodyParameter(e.getKey(), e.getValue());
		}
		for (Map.Entry<String, File> e : params.getFiles().entrySet()) {
			body.addBodyParameter(e.getKey(), e.getValue());
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, body, new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {
					callBack.onLoading(total, current);
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				callBack.onSuccess((T) responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure(error, 0, msg);
			}
		});
	}
}
