/*
 * Binds a list of filter types owned by the caller to text rows, reusing recycled views and
 * writing each type's name on every bind.
 */
package com.norlemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlemex.mytools.InterestModel;
import com.norlemex.uniclubber.R;

import java.util.List;

/**
 * 图片筛选类型列表的adapter
 * Row n shows the name of type n. getItemId gives the type's own id, which the caller sends as
 * the filter.
 */
public class ListTypeAdapter extends BaseAdapter {
	private Context context;
	private List<InterestModel> lists;

	public ListTypeAdapter(Context context, List<InterestModel> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	/**
	 * The id has to be a decimal that fits in a long, or Long.parseLong throws
	 * NumberFormatException; "12" gives 12. Because the id comes from the item and not the
	 * position, item listeners receive the type id directly.
	 */
	@Override
	public long getItemId(int position) {
		return Long.parseLong(lists.get(position).getId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.type_text, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text);
		text.setText(lists.get(position).getName());
		return convertView;
	}

}
