package com.view.my_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the interest chooser popup (layout my_data_interesting_like).
 */
public class XGridView extends GridView {

	public XGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
