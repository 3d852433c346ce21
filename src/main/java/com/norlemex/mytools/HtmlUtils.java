/*
 * Renders an HTML string into a TextView or EditText with Html.fromHtml and a network image
 * getter. Each image is cached in the app files directory under the MD5 of its URL. On a cache
 * miss, getDrawable returns null and starts an AsyncLoadNetworkPic download. When the download
 * finishes, the whole HTML is rendered again into the view chosen by flags, and this time the
 * cached file is found. TextSize sets the square pixel size of every image, and -1 keeps each
 * image's own size.
 */
package com.norlemex.mytools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HtmlUtils {

	/**
	 * The same getter is reused for the first render and for every re-render after a download.
	 */
	private NetworkImageGetter mImageGetter;

	/**
	 * 0 means the TextView is the target and 1 means the EditText is. The show methods set it, and
	 * onPostExecute reads it to pick which view to refresh.
	 */
	int flags = 0;
	TextView mTvThree;
	EditText editText;
	private static final String TAG = "NetworkImageGetter";
	String htmlThree;
	Context context;
	/**
	 * The value -1 means images keep their intrinsic size. Two constructors replace it with 20dp
	 * or 30dp in pixels, and one takes it from the caller.
	 */
	int TextSize = -1;

	public HtmlUtils(Context context,TextView mTvThree, String htmlThree) {
		this.context = context;
		this.mTvThree = mTvThree;
		this.htmlThree = htmlThree;

		mImageGetter = new NetworkImageGetter();
		TextSize = DisplayUtil.dip2px(context, 20);
	}

	public HtmlUtils(Context context,TextView mTvThree, String htmlThree,int TextSize) {
		this.context = context;
		this.TextSize = TextSize;
		this.mTvThree = mTvThree;
		this.htmlThree = htmlThree;

		mImageGetter = new NetworkImageGetter();
	}
	
	public HtmlUtils(Context context,EditText mEditText, String htmlThree) {
		this.context = context;
		editText = mEditText;
		this.htmlThree = htmlThree;

		mImageGetter = new NetworkImageGetter();
		TextSize = DisplayUtil.dip2px(context, 30);
	}

	public HtmlUtils(Context context, EditText mEditText, String htmlThree,
			int TextSize) {
		this.context = context;
		this.editText = mEditText;
		this.htmlThree = htmlThree;
		mImageGetter = new NetworkImageGetter();
		this.TextSize = TextSize;
	}
	

	/**
	 * TextSize stays -1 unless the HTML contains the one image host string checked below, in which
	 * case it becomes 20dp in pixels.
	 */
	public HtmlUtils(Context context, TextView mTvThree, String htmlThree,
			Boolean shi) {
		this.context = context;
		this.mTvThree = mTvThree;
		this.htmlThree = htmlThree;

		mImageGetter = new NetworkImageGetter();
		System.out.println("htmlThree"+htmlThree);
		if (htmlThree.contains("http://img.t.sinajs.cn")) {

			TextSize = DisplayUtil.dip2px(context, 20);
		}
	}

	/**
	 * Only use this after an EditText constructor. The TextView constructors leave editText null.
	 */
	public void showEditText() {
		flags = 1;
		editText.setText(Html.fromHtml(htmlThree, mImageGetter, null),TextView.BufferType.SPANNABLE);
	}
	
	
	public void showTextView() {
		flags = 0;
		mTvThree.setText(Html.fromHtml(htmlThree, mImageGetter, null),TextView.BufferType.SPANNABLE);
	}
	
	
	
	/**
	 * Renders the same way as showTextView, then returns true only when the HTML contains the
	 * image host string checked in the Boolean constructor.
	 */
	public boolean show() {
		boolean hasExpression = false;
		
		flags = 0;
		
		mTvThree.setText(Html.fromHtml(htmlThree, mImageGetter, null),TextView.BufferType.SPANNABLE);
		if (htmlThree.contains("http://img.t.sinajs.cn")) {

			hasExpression = true;
			return hasExpression;
		}
		return hasExpression;
	}

	private final class NetworkImageGetter implements Html.ImageGetter {

		@Override
		public Drawable getDrawable(String source) {

			Drawable drawable = null;
			// The MD5 of the URL is the cache key. loadNetPic uses the same key, so a downloaded
			// file lands exactly where this lookup searches.
			String fileName = MD5.getMD5(source);

			File file = new File(context.getApplicationContext()
					.getFilesDir().getAbsolutePath(), fileName);

			// A source that does not start with "http" gets a null drawable and never starts a
			// download.
			if (source.startsWith("http")) {

				if (file.exists()) {
					Bitmap bm = ImageTools.getBitmapFromFile(file, TextSize,
							TextSize);
					drawable = ImageTools.bitmapToDrawable(bm);
					if (drawable != null) {
						// With TextSize -1 the image keeps its intrinsic bounds. Otherwise it is
						// drawn as a square, e.g. TextSize 60 gives 60×60.
						if (TextSize == -1) {
							drawable.setBounds(0, 0,
									drawable.getIntrinsicWidth(),
									drawable.getIntrinsicHeight());
						} else {
							drawable.setBounds(0, 0, TextSize, TextSize);
						}
					}
				} else {
					// 图片未缓存时先返回空，后台下载完成后重新设置文本
					AsyncLoadNetworkPic myAsyncTask = new AsyncLoadNetworkPic();
					// Every render that meets an uncached image starts its own task, and each
					// finished task triggers another full render.
					myAsyncTask.execute(source);
				}
			}

			return drawable;
		}
	}
	/**
	 * Reads the source as a local file path and sizes the image with the same TextSize rule as the
	 * network getter.
	 */
	private final class LocalImageGetter implements Html.ImageGetter {

		@Override
		public Drawable getDrawable(String source) {

			Drawable drawable = Drawable.createFromPath(source);
			if (TextSize == -1) {
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
			} else {
				drawable.setBounds(0, 0, TextSize, TextSize);
			}

			return drawable;
		}
	}

	private final class AsyncLoadNetworkPic extends
			AsyncTask<String, Integer, Void> {

		/**
		 * Set only after a complete 200 response has been written to the cache file. If it stays
		 * false, no re-render happens, so an image that cannot be fetched does not start another
		 * download again and again.
		 */
		private boolean loaded = false;

		@Override
		protected Void doInBackground(String... params) {

			loadNetPic(params);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			if (!loaded) {
				return;
			}
			// flags is read when the download finishes, so the most recent show call decides which
			// view is refreshed.
			if(flags==0){
				mTvThree
				.setText(
						Html.fromHtml(htmlThree, mImageGetter,
								null),TextView.BufferType.SPANNABLE);
			}else{
				editText
				.setText(
						Html.fromHtml(htmlThree, mImageGetter,
								null),TextView.BufferType.SPANNABLE);
			}
		}

		private void loadNetPic(String... params) {

			String source = params[0];
			String fileName = MD5.getMD5(source);
			File file = new File(context
					.getApplicationContext().getFilesDir()
					.getAbsolutePath(), fileName);

			InputStream is = null;
			FileOutputStream fos = null;
			try {
				URL url = new URL(source);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setConnectTimeout(5 * 1000);
				conn.setRequestMethod("GET");
				// A status other than 200 writes nothing and leaves loaded false.
				if (conn.getResponseCode() == 200) {
					is = conn.getInputStream();
					fos = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
					loaded = true;
				}

			} catch (Exception e) {
				// Deleting the partly written file stops the next file.exists() check from
				// treating it as a finished cache entry.
				file.delete();
			} finally {
				// Both streams are closed even after an error, and any error from close is
				// ignored.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
					}
				}
			}

		}

	}
}
