package com.norlemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlemex.uniclubber.R;

/**
 * Popup list of fixed choices (newest, hottest, nearby ...). Unlike Popwindows_Adapter there is no
 * header row: row n shows entry n of the array, so callers read the choice back from their own
 * array by position.
 */
public class Popwindows_Liebie_Adapter extends BaseAdapter {
	private String[] liebie;
	private Context context;

	public Popwindows_Liebie_Adapter(String[] liebie, Context context) {
		this.liebie = liebie;
		this.context = context;
	}

	@Override
	public int getCount() {
		return liebie.length;
	}

	@Override
	public Object getItem(int position) {
		return liebie[position];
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
		popwindows_itmes_name.setText(liebie[position]);
		// These choices carry no count.
		popwindows_itmes_num.setVisibility(View.GONE);
		return convertView;
	}

}
