// Stand-in for com.lidroid.xutils.HttpUtils (an HTTP client of the xUtils library, not served).
// send posts the RequestParams over HttpURLConnection on a thread of its own: multipart/form-data
// when they hold a file, else an application/x-www-form-urlencoded form, UTF-8. The callback
// runs on the main thread: onStart, onLoading(body size, bytes sent, true) as the body goes out,
// onLoading(reply size, reply size, false) once the reply is read, then onSuccess with the
// reply's text for a 2xx status, else onFailure.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each send call runs on a new thread of its own and posts every callback event through a Handler
 * on the main looper. execute first builds the body as pieces, so its total length is known before
 * fixed-length streaming starts. While a file is written, progress is reported whenever at least a
 * hundredth of that total has gone out since the last report. Unlike xUtils, send returns nothing
 * rather than a handler to cancel the request with. Both timeouts start at 0, which
 * HttpURLConnection treats as no limit, where xUtils waits 15 seconds by default.
 */
public class HttpUtils {
	private static final String BOUNDARY = "----xutils" + Long.toHexString(System.nanoTime());
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private int connectTimeout;
	private int readTimeout;

	/** Connect timeout in ms. */
	public void configTimeout(int timeout) {
		connectTimeout = timeout;
	}

	/** Read timeout in ms. */
	public void configSoTimeout(int timeout) {
		readTimeout = timeout;
	}

	public <T> void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<T> callBack) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String reply = execute(method, url, params, callBack);
					mainHandler.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>((T) reply));
						}
					});
				} catch (final HttpException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	private String execute(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<?> callBack) throws HttpException {
		HttpURLConnection conn = null;
		try {
			// The body as a list of pieces: byte[] for text, File for file contents.
			List<Object> pieces = new ArrayList<Object>();
			String contentType;
			if (params.getFiles().isEmpty()) {
				contentType = "application/x-www-form-urlencoded; charset=UTF-8";
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> e : params.getFields().entrySet()) {
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
				pieces.add(utf8(form.toString()));
			} else {
				contentType = "multipart/form-data; boundary=" + BOUNDARY;
				for (Map.Entry<String, String> e : params.getFields().entrySet()) {
					pieces.add(utf8("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
							+ e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n"));
				}
				for (Map.Entry<String, File> e : params.getFiles().entrySet()) {
					pieces.add(utf8("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
							+ e.getKey() + "\"; filename=\"" + e.getValue().getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n"));
					pieces.add(e.getValue());
					pieces.add(utf8("\r\n"));
				}
				pieces.add(utf8("--" + BOUNDARY + "--\r\n"));
			}
			long total = 0;
			for (Object piece : pieces) {
				total += piece instanceof File ? ((File) piece).length() : ((byte[]) piece).length;
			}

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setRequestMethod(method.name());
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			conn.setFixedLengthStreamingMode(total);
			OutputStream out = conn.getOutputStream();
			long sent = 0;
			long reported = -1;
			byte[] buffer = new byte[8192];
			for (Object piece : pieces) {
				if (piece instanceof File) {
					InputStream in = new FileInputStream((File) piece);
					try {
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
							sent += n;
							if (sent - reported >= total / 100) {
								reported = sent;
								reportLoading(callBack, total, sent, true);
							}
						}
					} finally {
						in.close();
					}
				} else {
					out.write((byte[]) piece);
					sent += ((byte[]) piece).length;
				}
			}
			out.close();
			reportLoading(callBack, total, sent, true);
			int status = conn.getResponseCode();
			if (status < 200 || status >= 300) {
				throw new HttpException("HTTP status " + status);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			int n;
			while ((n = in.read(buffer)) != -1) {
				reply.write(buffer, 0, n);
			}
			in.close();
			reportLoading(callBack, reply.size(), reply.size(), false);
			return reply.toString("UTF-8");
		} catch (IOException e) {
			throw new HttpException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void reportLoading(final RequestCallBack<?> callBack, final long total,
			final long current, final boolean isUploading) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, isUploading);
			}
		});
	}

	private static byte[] utf8(String s) throws UnsupportedEncodingException {
		return s.getBytes("UTF-8");
	}
}
