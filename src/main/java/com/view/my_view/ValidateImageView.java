package com.view.my_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

/**
 * 验证码图片: getValidataAndSetImage picks a new random code from the caller's characters, shows
 * it as a picture (coloured, slanted characters over a few noise lines) and hands the code back,
 * so the caller can compare what the user types with it.
 */
public class ValidateImageView extends ImageView {

	/** 验证码的位数 */
	private static final int CODE_LENGTH = 4;
	/** One character cell, and the picture's height, in dp */
	private static final int CELL_DP = 30;
	private static final int HEIGHT_DP = 40;

	private Random random = new Random();

	public ValidateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param strContent the characters the code is made of, for example the ten digits
	 * @return the new code, one character (an element of strContent) per entry
	 */
	public String[] getValidataAndSetImage(String[] strContent) {
		String[] code = new String[CODE_LENGTH];
		for (int i = 0; i < CODE_LENGTH; i++) {
			code[i] = strContent[random.nextInt(strContent.length)];
		}
		setImageBitmap(drawCode(code));
		return code;
	}

	private Bitmap drawCode(String[] code) {
		float density = getResources().getDisplayMetrics().density;
		int cell = (int) (CELL_DP * density);
		int width = cell * code.length;
		int height = (int) (HEIGHT_DP * density);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(235, 235, 235));

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(density);
		for (int i = 0; i < 5; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(width), random.nextInt(height),
					random.nextInt(width), random.nextInt(height), paint);
		}

		paint.setTextSize(height * 0.7f);
		paint.setFakeBoldText(true);
		for (int i = 0; i < code.length; i++) {
			paint.setColor(randomColor());
			float x = cell * i + (cell - paint.measureText(code[i])) / 2;
			float y = height * 0.75f;
			canvas.save();
			canvas.rotate(random.nextInt(31) - 15, x, y);
			canvas.drawText(code[i], x, y, paint);
			canvas.restore();
		}
		return bitmap;
	}

	/** A dark colour, so that it reads on the light background */
	private int randomColor() {
		return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
	}
}
