package com.norlemex.mytools;

import android.content.Context;
import android.widget.ImageView;

import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows network pictures in ImageViews through Universal Image Loader, cached in memory and on
 * disk, with the stub picture while loading and on failure. The shared loader is set up with the
 * default configuration the first time it is needed.
 */
public class BitmapHelp {

	private static DisplayImageOptions options;

	/**
	 * Loads url in the background and shows it in imageView.
	 */
	public void displayImage(Context context, ImageView imageView, String url) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context
					.getApplicationContext()));
		}
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_stub)
					.showImageForEmptyUri(R.drawable.ic_stub)
					.showImageOnFail(R.drawable.ic_stub).cacheInMemory(true)
					.cacheOnDisk(true).build();
		}
		imageLoader.displayImage(url, imageView, options);
	}

	/**
	 * Frees the pictures kept in memory, as when a picture-heavy screen closes.
	 */
	public static void clearAll() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}
}
