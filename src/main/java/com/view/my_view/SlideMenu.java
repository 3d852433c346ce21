package com.view.my_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单: holds two children, the menu first and the main screen second. The main screen fills
 * the view; the menu, as wide as its own layout width, waits beside it, before it (at the left) or,
 * after setAfter(true), after it (at the right). openMenu slides the menu into view and the main
 * screen aside, closeMenu slides them back.
 */
public class SlideMenu extends ViewGroup {

	private static final int SCROLL_DURATION = 300;

	private Scroller mScroller;
	/** true: the menu sits after (right of) the main screen; false: before (left of) it */
	private boolean after = false;
	private boolean menuShowing = false;

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	public void setAfter(boolean after) {
		this.after = after;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		View menu = getMenu();
		if (menu != null) {
			menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0,
					menu.getLayoutParams().width), exactHeight);
		}
		View main = getMainScreen();
		if (main != null) {
			main.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		View menu = getMenu();
		if (menu != null) {
			int menuWidth = menu.getMeasuredWidth();
			if (after) {
				menu.layout(width, 0, width + menuWidth, height);
			} else {
				menu.layout(-menuWidth, 0, 0, height);
			}
		}
		View main = getMainScreen();
		if (main != null) {
			main.layout(0, 0, width, height);
		}
		// Keeps an open menu in view when the size or the side changes.
		if (mScroller.isFinished()) {
			scrollTo(menuShowing ? getMenuScrollX() : 0, 0);
		}
	}

	/**
	 * @return true while the menu is closed (or closing), so the main screen shows whole
	 */
	public boolean isMainScreenShowing() {
		return !menuShowing;
	}

	public void openMenu() {
		menuShowing = true;
		scrollToX(getMenuScrollX());
	}

	public void closeMenu() {
		menuShowing = false;
		scrollToX(0);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	private void scrollToX(int x) {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		int start = getScrollX();
		mScroller.startScroll(start, 0, x - start, 0, SCROLL_DURATION);
		invalidate();
	}

	/** The scroll position at which the whole menu shows */
	private int getMenuScrollX() {
		View menu = getMenu();
		int menuWidth = menu == null ? 0 : menu.getMeasuredWidth();
		return after ? menuWidth : -menuWidth;
	}

	private View getMenu() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	private View getMainScreen() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}
}
