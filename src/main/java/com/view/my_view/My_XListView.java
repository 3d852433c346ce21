package com.view.my_view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XListView whose screens listen through IXListViewListener_1; it refreshes and loads more the same
 * way.
 */
public class My_XListView extends XListView {

	public My_XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * implements this interface to get refresh/load more event.
	 */
	public interface IXListViewListener_1 extends IXListViewListener {
	}
}
