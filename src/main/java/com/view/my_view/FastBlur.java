package com.view.my_view;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap: three box blurs of the given radius, across and then down, which together come
 * close to a gaussian blur. Small bitmaps blur fast, so callers scale the picture down first.
 */
public class FastBlur {

	/**
	 * @param sentBitmap the picture
	 * @param radius how many pixels each box reaches to either side; below 1 nothing is blurred
	 * @param canReuseInBitmap true to blur sentBitmap itself (it must be mutable), false to blur a
	 *            copy
	 * @return the blurred bitmap
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap;
		if (canReuseInBitmap) {
			bitmap = sentBitmap;
		} else {
			bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
		}
		if (radius < 1) {
			return bitmap;
		}

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);

		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pix, tmp, w, h, radius, true);
			boxBlur(tmp, pix, w, h, radius, false);
		}

		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * One box blur along rows (horizontal) or columns, from src into dst. Every channel of a pixel
	 * becomes the mean of the pixels within radius on that line, edges repeated.
	 */
	private static void boxBlur(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		int step = horizontal ? 1 : w;
		int div = radius * 2 + 1;
		for (int line = 0; line < lines; line++) {
			int start = horizontal ? line * w : line;
			int sa = 0, sr = 0, sg = 0, sb = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = src[start + clamp(i, len) * step];
				sa += p >>> 24;
				sr += (p >> 16) & 0xff;
				sg += (p >> 8) & 0xff;
				sb += p & 0xff;
			}
			for (int i = 0; i < len; i++) {
				dst[start + i * step] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
				int out = src[start + clamp(i - radius, len) * step];
				int in = src[start + clamp(i + radius + 1, len) * step];
				sa += (in >>> 24) - (out >>> 24);
				sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				sb += (in & 0xff) - (out & 0xff);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}
}
