/*
 * Crops the loaded bitmap to its centred square, paints it through a circle into a new bitmap and
 * hands that to the view.
 */
package com.view.my_view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Universal Image Loader displayer that shows the loaded picture as a circle: the largest centred
 * square of it, with everything outside the inscribed circle transparent.
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(toCircle(bitmap));
	}

	private static Bitmap toCircle(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// Shifts the shader so the centres line up: a 200x100 source gives size 100 and a
		// translate of (-50, 0), so the circle samples columns 50 to 149.
		matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
		shader.setLocalMatrix(matrix);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(shader);
		float r = size / 2f;
		// Only the circle is drawn, so corners keep the transparent pixels of the new ARGB_8888
		// bitmap.
		canvas.drawCircle(r, r, r, paint);
		return output;
	}
}
