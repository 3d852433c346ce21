/*
 * Feeds a spinner from a list of areas owned by the caller, inflating area_item only when no
 * recycled view is passed in and writing the area's name on every bind. The list is held by
 * reference, so later changes appear after notifyDataSetChanged.
 */
package com.norlemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlemex.infos.AreaModel;
import com.norlemex.uniclubber.R;

import java.util.List;

/**
 * 地区下拉框的adapter (国家、省、市)
 * Row n is area n of the list, showing its name.
 */
public class AreaAdapter extends BaseAdapter {
	private Context context;
	private List<AreaModel> areaModels;

	public AreaAdapter(Context context, List<AreaModel> areaModels) {
		this.context = context;
		this.areaModels = areaModels;
	}

	@Override
	public int getCount() {
		return areaModels.size();
	}

	@Override
	public Object getItem(int position) {
		return areaModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so the name must be set on every call to replace
		// the old one.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.area_item, null);
		}
		TextView area_name = (TextView) convertView.findViewById(R.id.area_name);
		area_name.setText(areaModels.get(position).getName());
		return convertView;
	}

}
