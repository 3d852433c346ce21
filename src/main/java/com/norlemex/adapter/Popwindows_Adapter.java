/*
 * Backs a popup list whose first row is a fixed Category header and whose other rows show each
 * ClueTypeModel's name and number. Positions are shifted by one against the list, so position p
 * maps to list index p - 1. For example, a three-item list gives a count of 4, and position 2
 * shows index 1.
 */
package com.norlemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlemex.infos.ClueTypeModel;
import com.norlemex.uniclubber.R;

import java.util.List;

public class Popwindows_Adapter extends BaseAdapter {
	private List<ClueTypeModel> clueTypeModels;
	private Context context;

	public Popwindows_Adapter(List<ClueTypeModel> clueTypeModels,
			Context context) {
		this.clueTypeModels = clueTypeModels;
		this.context = context;
	}

	@Override
	public int getCount() {

		// The extra row is the header at position 0, so an empty list still yields one row.
		return this.clueTypeModels.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : this.clueTypeModels.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(
				R.layout.fragment_club_overview_popwindows_item, null);
		TextView popwindows_itmes_name = (TextView) convertView
				.findViewById(R.id.popwindows_itmes_name);
		TextView popwindows_itmes_num = (TextView) convertView
				.findViewById(R.id.popwindows_itmes_num);
		if (position == 0) {
			popwindows_itmes_name.setText(context.getResources().getString(
					R.string.Category));
			// INVISIBLE hides the header's count but keeps its space, so the header name lines up
			// with the item rows.
			popwindows_itmes_num.setVisibility(View.INVISIBLE);
		} else {
			popwindows_itmes_name.setText(clueTypeModels.get(position - 1)
					.getName());
			popwindows_itmes_num.setText(clueTypeModels.get(position - 1)
					.getNum());

		}

		return convertView;
	}

}
