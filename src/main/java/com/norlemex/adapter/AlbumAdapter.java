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

/**
 * 相册下拉框的adapter
 * One row per album, showing its name. Row n is album n, so callers map the spinner position
 * straight back to their own list.
 */
public class AlbumAdapter extends BaseAdapter {
	private List<ClueTypeModel> models;
	private Context context;

	public AlbumAdapter(List<ClueTypeModel> models, Context context) {
		this.models = models;
		this.context = context;
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.album_text, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text);
		text.setText(models.get(position).getName());
		return convertView;
	}

}
