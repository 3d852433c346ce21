// Stand-in for net.tsz.afinal.FinalHttp (the HTTP client of the afinal library, not served). post
// sends the AjaxParams over HttpURLConnection on a thread of its own: multipart/form-data when
// they hold a file, else an application/x-www-form-urlencoded form, UTF-8. On the main thread the
// callback gets onLoading(body size, bytes sent) as the body goes out and then onSuccess with
// the reply's text (a String) when the status is 2xx. A failed request calls nothing more.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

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

public class FinalHttp {
	private static final String BOUNDARY = "----afinal" + Long.toHexString(System.nanoTime());
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public <T> void post(final String url, final AjaxParams params, final AjaxCallBack<T> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String reply = execute(url, params, callBack);
					if (reply != null) {
						mainHandler.post(new Runnable() {
							@SuppressWarnings("unchecked")
							@Override
							public void run() {
								callBack.onSuccess((T) reply);
							}
						});
					}
				} catch (IOException e) {
					// a failed request calls nothing more
				}
			}
		}).start();
	}

	/** The reply's text for a 2xx status, else null. */
	private String execute(String url, AjaxParams params, final AjaxCallBack<?> callBack)
			throws IOException {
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
		long length = 0;
		for (Object piece : pieces) {
			length += piece instanceof File ? ((File) piece).length() : ((byte[]) piece).length;
		}
		final long total = length;

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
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
								reportLoading(callBack, total, sent);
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
			reportLoading(callBack, total, sent);
			int status = conn.getResponseCode();
			if (status < 200 || status >= 300) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			int n;
			while ((n = in.read(buffer)) != -1) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private void reportLoading(final AjaxCallBack<?> callBack, final long total, final long sent) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, sent);
			}
		});
	}

	private static byte[] utf8(String s) throws UnsupportedEncodingException {
		return s.getBytes("UTF-8");
	}
}
