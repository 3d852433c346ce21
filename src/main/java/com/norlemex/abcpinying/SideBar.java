/*
 * Draws 27 index labels in equal slots down the view and turns a touch into the slot under it.
 * dispatchTouchEvent computes the slot index, stores it in choose and redraws. onDraw highlights
 * that index. The listener and the optional TextView hear each change, and lifting the finger
 * clears all three.
 */
package com.norlemex.abcpinying;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norlemex.uniclubber.R;

/**
 * 右侧的字母索引条: the letters A to Z and "#" from top to bottom. Touching or dragging over a
 * letter tells the listener, and shows the letter in the TextView given by setTextView while the
 * finger is down.
 */
public class SideBar extends View {

	/**
	 * These are the labels from top to bottom. The slot index computed on touch indexes this same
	 * array, so its order and length fix both the drawing and the hit test.
	 */
	private static String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/** 当前选中的字母, -1 为没有 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// The slot height is an integer: a 540 px bar gives 540 / 27 = 20 px per label and a 16 px
		// text size. Any remainder of the division is left blank at the bottom.
		int singleHeight = height / b.length;
		for (int i = 0; i < b.length; i++) {
			paint.setColor(Color.rgb(33, 65, 98));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(singleHeight * 0.8f);
			if (i == choose) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			// 字母居中
			float xPos = width / 2 - paint.measureText(b[i]) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
			// Without the reset, the highlight color and fake bold of the chosen label would carry
			// over to the labels after it.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// 点击的y坐标占总高度的比例乘以字母个数, 就是点中的字母
		final int c = (int) (y / getHeight() * b.length);

		// Example for c: y 250 on a 540 px bar gives 250 / 540 * 27 = 12.5, cut to 12, which is
		// "M".
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundDrawable(new ColorDrawable(0x00000000));
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			setBackgroundResource(R.drawable.abc_sidebar_background);
			// The listener and TextView are updated only when the finger enters a different
			// in-range slot, so a drag within one letter reports it once. Slots past either end
			// are ignored.
			if (oldChoose != c && c >= 0 && c < b.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(b[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

}
