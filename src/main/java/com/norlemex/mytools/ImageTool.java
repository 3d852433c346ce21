package com.norlemex.mytools;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers: a bitmap as a drawable, and a bitmap scaled to a given size.
 */
public class ImageTool {

	private static ImageTool imageTool;

	private ImageTool() {
	}

	public static ImageTool getInstance() {
		if (imageTool == null) {
			imageTool = new ImageTool();
		}
		return imageTool;
	}

	/**
	 * The bitmap wrapped in a BitmapDrawable.
	 */
	@SuppressWarnings("deprecation")
	public static Drawable bitmapToDrawableByBD(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/**
	 * The bitmap scaled to width by height pixels.
	 */
	public static Bitmap createBitmapBySize(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
