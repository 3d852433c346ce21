/*
 * Shows chosen picture URIs as image tiles followed by one extra tile that starts
 * SelectPicLayoutActivity for a result. The row count is the picture count plus one, with the add
 * tile at position list.size(). For example, with two pictures, positions 0 and 1 show images and
 * position 2 is the add tile.
 */
package com.norlemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norlemex.mytools.SelectPicLayoutActivity;

import java.util.ArrayList;
import java.util.List;

public class SendDynamicUpPictureAdapter extends BaseAdapter {
	private Context context;
	private List<String> list = new ArrayList<String>();

	public SendDynamicUpPictureAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return (list.size() + 1);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View view = null;
		// The request code given to startActivityForResult is this position, which equals the
		// number of pictures shown; the cast requires the context to be an Activity.
		if (position == list.size()) {
			view = inflater.inflate(com.norlemex.uniclubber.R.layout.aah, null);

			view.findViewById(com.norlemex.uniclubber.R.id.aah).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent = new Intent(context,
									SelectPicLayoutActivity.class);
							((Activity) context).startActivityForResult(intent,
									position);
						}
					});
		} else {
			view = inflater.inflate(com.norlemex.uniclubber.R.layout.aah, null);
			ImageView iv = (ImageView) view.findViewById(com.norlemex.uniclubber.R.id.aah);
			// Each entry is parsed as a URI string and set directly on the ImageView.
			iv.setImageURI(Uri.parse(list.get(position)));
		}
		return view;
	}

	public void setOnItemViewClistener(setItemView itemView) {

	}

	public interface setItemView {
		public void setItemView(int position);
	}

}
