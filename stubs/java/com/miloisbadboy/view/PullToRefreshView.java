// Stand-in for com.miloisbadboy.view.PullToRefreshView (a pull-to-refresh layout, not served): a
// vertical LinearLayout around one scrolling child from the layout (list, grid or scroll view,
// best with match_parent height). A header above it and a footer below it are built in code and
// stay out of sight. Pulling the child down from its top by more than 60dp and letting go shows
// the header and calls onHeaderRefresh; pulling it up from its end the same way shows the footer
// and calls onFooterRefresh. Each stays shown until onHeaderRefreshComplete /
// onFooterRefreshComplete. Without a listener that pull does nothing.
package com.miloisbadboy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PullToRefreshView extends LinearLayout {
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private TextView headerView;
	private TextView footerView;
	private View contentView;
	private int barHeight;
	private int touchSlop;
	private float downY;
	private int pulling = PULL_NONE;
	private boolean refreshing;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		barHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = makeBar(context, "Pull down to refresh");
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		lp.topMargin = -barHeight;
		addView(headerView, lp);
	}

	private static TextView makeBar(Context context, String text) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		bar.setText(text);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 1) {
			contentView = getChildAt(1);
		}
		footerView = makeBar(getContext(), "Pull up to load more");
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void onHeaderRefreshComplete() {
		refreshing = false;
		headerView.setText("Pull down to refresh");
		scrollTo(0, 0);
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		if (footerView != null) {
			footerView.setText("Pull up to load more");
		}
		scrollTo(0, 0);
	}

	/** Which pull a move of dy from the touch-down starts, if any. */
	private int pullFor(float dy) {
		if (refreshing || contentView == null) {
			return PULL_NONE;
		}
		if (dy > touchSlop && headerListener != null && !contentView.canScrollVertically(-1)) {
			return PULL_DOWN;
		}
		if (dy < -touchSlop && footerListener != null && !contentView.canScrollVertically(1)) {
			return PULL_UP;
		}
		return PULL_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			pulling = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			pulling = pullFor(ev.getRawY() - downY);
			return pulling != PULL_NONE;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			pulling = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			int dist = (int) ((ev.getRawY() - downY) / 2);
			if (pulling == PULL_NONE) {
				pulling = pullFor(ev.getRawY() - downY);
			}
			if (pulling == PULL_DOWN) {
				scrollTo(0, -Math.max(0, dist));
				headerView.setText(-getScrollY() >= barHeight ? "Release to refresh"
						: "Pull down to refresh");
			} else if (pulling == PULL_UP) {
				scrollTo(0, Math.max(0, -dist));
				footerView.setText(getScrollY() >= barHeight ? "Release to load more"
						: "Pull up to load more");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling == PULL_DOWN && -getScrollY() >= barHeight) {
				refreshing = true;
				scrollTo(0, -barHeight);
				headerView.setText("Refreshing...");
				headerListener.onHeaderRefresh(this);
			} else if (pulling == PULL_UP && getScrollY() >= barHeight) {
				refreshing = true;
				scrollTo(0, barHeight);
				footerView.setText("Loading...");
				footerListener.onFooterRefresh(this);
			} else {
				scrollTo(0, 0);
			}
			pulling = PULL_NONE;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
