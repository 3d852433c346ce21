package com.norlemex.mytools;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list row's holder: buildView inflates the row and keeps a ViewHolder in its tag, and
 * getViewById finds a child once and then returns it from the cache.
 */
public class ViewHolder {

	private SparseArray<View> views = new SparseArray<View>();
	private View convertView;

	private ViewHolder(View convertView) {
		this.convertView = convertView;
		convertView.setTag(this);
	}

	/**
	 * Inflates layoutId for parent (not attached) with a new ViewHolder as its tag.
	 */
	public static View buildView(Context context, int layoutId, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
		new ViewHolder(view);
		return view;
	}

	/**
	 * The row's child with this id, of the type the caller assigns it to.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getViewById(int id) {
		View view = views.get(id);
		if (view == null) {
			view = convertView.findViewById(id);
			views.put(id, view);
		}
		return (T) view;
	}
}
