// Stand-in for com.libjph.custom.xlistview.XListView (a pull-to-refresh list of the libjph
// library, not served): a ListView with a header and a footer built in code. Pulling the list
// down from its top by more than the header's height (60dp) and letting go starts a refresh
// (onListViewRefresh); pulling it up by as much at its end, or tapping the footer, loads more
// (onListViewLoadMore). Each stays running until stopRefresh / stopLoadMore. Either can be
// switched off; loading more is off until setPullLoadEnable(true).
package com.libjph.custom.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {
	private static final String PULL_TEXT = "Pull down to refresh";
	private static final String RELEASE_TEXT = "Release to refresh";
	private static final String REFRESHING_TEXT = "Refreshing...";
	private static final String MORE_TEXT = "Load more";
	private static final String LOADING_TEXT = "Loading...";

	public interface XListViewListener {
		void onListViewRefresh();

		void onListViewLoadMore();
	}

	private XListViewListener listener;
	private TextView header;
	private TextView footer;
	private int barHeight;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = false;
	private boolean refreshing;
	private boolean loadingMore;
	private float lastY = -1;
	private float pullUp;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		barHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText(PULL_TEXT);
		addHeaderView(framed(header), null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setText(MORE_TEXT);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(framed(footer), null, false);
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable && !refreshing) {
			setBarHeight(header, 0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		setBarHeight(footer, enable ? barHeight : 0);
	}

	public void stopRefresh() {
		refreshing = false;
		header.setText(PULL_TEXT);
		setBarHeight(header, 0);
	}

	public void stopLoadMore() {
		loadingMore = false;
		footer.setText(MORE_TEXT);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int headerHeight = header.getLayoutParams().height;
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (headerHeight > 0 || dy > 0)) {
				headerHeight = Math.max(0, headerHeight + (int) (dy / 2));
				setBarHeight(header, headerHeight);
				header.setText(headerHeight >= barHeight ? RELEASE_TEXT : PULL_TEXT);
				setSelection(0);
				return true;
			}
			if (getLastVisiblePosition() == getCount() - 1 && dy < 0) {
				pullUp -= dy;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (!refreshing && header.getLayoutParams().height > 0) {
				if (pullRefreshEnable && header.getLayoutParams().height >= barHeight) {
					refreshing = true;
					setBarHeight(header, barHeight);
					header.setText(REFRESHING_TEXT);
					if (listener != null) {
						listener.onListViewRefresh();
					}
				} else {
					setBarHeight(header, 0);
				}
			} else if (pullUp >= barHeight) {
				startLoadMore();
			}
			pullUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		if (!pullLoadEnable || loadingMore) {
			return;
		}
		loadingMore = true;
		footer.setText(LOADING_TEXT);
		if (listener != null) {
			listener.onListViewLoadMore();
		}
	}

	/** ListView measures a row of height 0 as wrap_content; in a frame of its own a bar keeps its height. */
	private static View framed(View bar) {
		LinearLayout frame = new LinearLayout(bar.getContext());
		frame.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		return frame;
	}

	private static void setBarHeight(View bar, int height) {
		ViewGroup.LayoutParams lp = bar.getLayoutParams();
		lp.height = height;
		bar.setLayoutParams(lp);
	}
}
