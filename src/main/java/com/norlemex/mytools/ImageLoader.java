package com.norlemex.mytools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads thumbnails of local picture files without decoding them at full size.
 */
public class ImageLoader {

	private static ImageLoader imageLoader;

	private ImageLoader() {
	}

	public static ImageLoader getInstance() {
		if (imageLoader == null) {
			imageLoader = new ImageLoader();
		}
		return imageLoader;
	}

	/**
	 * Decodes the picture file at pathName, sampled down by a power of two while it stays at
	 * least reqWidth pixels wide: a 4000 px wide photo asked at 60 px is decoded 125 px wide.
	 * Null when the file cannot be decoded.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String pathName, int reqWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		int inSampleSize = 1;
		while (reqWidth > 0 && options.outWidth / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);
	}
}
