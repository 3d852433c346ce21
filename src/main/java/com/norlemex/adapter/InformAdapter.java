package com.norlemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.norlemex.mytools.InterestModel;
import com.norlemex.uniclubber.R;

import java.util.List;

/**
 * 举报类型的adapter
 * One check box per report type; at most one is checked at a time. Tapping a box checks it and
 * unchecks the others; getData gives the checked type's id.
 */
public class InformAdapter extends BaseAdapter {
	private Context context;
	private List<InterestModel> lists;
	/** Position of the checked type, -1 while none is checked. */
	private int selected = -1;

	public InformAdapter(Context context, List<InterestModel> lists) {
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

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The id of the checked report type, or null when none is checked.
	 */
	public String getData() {
		if (selected == -1) {
			return null;
		}
		return lists.get(selected).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_adapteritem, null);
		}
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
		checkBox.setText(lists.get(position).getName());
		checkBox.setChecked(position == selected);
		checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selected = position;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

}
