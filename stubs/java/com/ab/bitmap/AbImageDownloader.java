// Stand-in for com.ab.bitmap.AbImageDownloader (the image downloader of the AbFrame library, not
// served). The app sets up its loading and error pictures and its scaling type, then loads
// nothing through it, so those settings are not kept.
package com.ab.bitmap;

import android.content.Context;

public class AbImageDownloader {

	public AbImageDownloader(Context context) {
	}

	public void setLoadingImage(int resId) {
	}

	public void setErrorImage(int resId) {
	}

	/** How a loaded picture is scaled. */
	public void setType(int type) {
	}
}
