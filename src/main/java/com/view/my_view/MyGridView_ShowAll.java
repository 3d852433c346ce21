package com.view.my_view;

import android.content.Context;
import android.widget.GridView;

/**
 * GridView that is as tall as all its rows, so that inside a scroll view it shows every item
 * instead of scrolling by itself.
 */
public class MyGridView_ShowAll extends GridView {

	public MyGridView_ShowAll(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
