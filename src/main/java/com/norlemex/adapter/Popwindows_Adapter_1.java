/*
 * Supplies the same header-plus-items popup rows as the sibling adapter but shows only names,
 * because the count view is hidden on every row. Position 0 is the Category header and returns a
 * null item, and position p shows list index p - 1, so a two-item list gives three rows.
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

public class Popwindows_Adapter_1 extends BaseAdapter {
	private List<ClueTypeModel> clueTypeModels;
	private Context context;

	public Popwindows_Adapter_1(List<ClueTypeModel> clueTypeModels,
			Context context) {
		this.clueTypeModels = clueTypeModels;
		this.context = context;

	}

	@Override
	public int getCount() {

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
		// A fresh row is inflated on every call and convertView is ignored, so no view state
		// carries over between positions.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.fragment_club_overview_popwindows_item, null);
		TextView popwindows_itmes_name = (TextView) convertView
				.findViewById(R.id.popwindows_itmes_name);
		TextView popwindows_itmes_num = (TextView) convertView
				.findViewById(R.id.popwindows_itmes_num);
		if (position == 0) {
			popwindows_itmes_name.setText(context.getResources().getString(
					R.string.Category));
			// GONE removes the count from layout entirely, unlike INVISIBLE, so the name can take
			// the freed space.
			popwindows_itmes_num.setVisibility(View.GONE);
		} else {
			popwindows_itmes_name.setText(clueTypeModels.get(position - 1)
					.getName());
			popwindows_itmes_num.setVisibility(View.GONE);

		}

		return convertView;
	}

}
