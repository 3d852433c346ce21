package com.norlemex.mytools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.MeasureSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: scaling, grey copies, drawing a view into a bitmap, reading and reducing
 * picture files.
 */
public class ImageTools {

	/**
	 * The bitmap scaled to width by height pixels.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * The bitmap wrapped in a BitmapDrawable; null for a null bitmap.
	 */
	@SuppressWarnings("deprecation")
	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(bitmap);
	}

	/**
	 * A grey-scale copy of the bitmap.
	 */
	public static Bitmap getGrayBitmap(Bitmap bitmap) {
		Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
		return gray;
	}

	/**
	 * Draws the view into a bitmap of its size. A view not laid out yet is first measured at the
	 * size it wants.
	 */
	public static Bitmap loadBitmapFromView(Context context, View view) {
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Lays the view out at width by height pixels and draws it into a bitmap of that size.
	 */
	public static Bitmap loadBitmapFromView(Context context, View view, int width, int height) {
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Decodes the picture file, sampled down by a power of two while it stays at least width by
	 * height; -1 (or any size not above 0) decodes it at full size. Null when it cannot be read.
	 */
	public static Bitmap getBitmapFromFile(File file, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (width > 0 && height > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			int inSampleSize = 1;
			while (options.outWidth / (inSampleSize * 2) >= width
					&& options.outHeight / (inSampleSize * 2) >= height) {
				inSampleSize *= 2;
			}
			options.inSampleSize = inSampleSize;
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/**
	 * Deletes the photo named name in the folder path, if it is there.
	 */
	public static void deletePhotoAtPathAndName(String path, String name) {
		File file = new File(path, name);
		if (file.isFile()) {
			file.delete();
		}
	}

	/**
	 * Writes the picture at srcPath to savePath as a JPEG of lower quality (60) and returns
	 * savePath. Throws when the picture cannot be read or written.
	 */
	public static String ReducePictureQuality(String srcPath, String savePath)
			throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
		FileOutputStream out = new FileOutputStream(savePath);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
		} finally {
			out.close();
		}
		bitmap.recycle();
		return savePath;
	}
}
