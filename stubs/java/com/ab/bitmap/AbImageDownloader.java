// Stand-in for com.ab.bitmap.AbImageDownloader (the image downloader of the AbFrame library, not
// served). The app sets up its loading and error pictures and its scaling type, then loads
// nothing through it, so it only keeps those settings.
package com.ab.bitmap;

import android.content.Context;

public class AbImageDownloader {
	private int loadingImage;
	private int errorImage;
	private int type;

	public AbImageDownloader(Context context) {
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void setErrorImage(int resId) {
		errorImage = resId;
	}

	/** How a loaded picture is scaled. */
	public void setType(int type) {
		this.type = type;
	}
}
