/*
 * Shows a grid of image thumbnails built from a list of path or URL strings; tapping one opens
 * ShowViewPagerActivity on the whole list. The constructor filters the input down to recognised
 * image entries. getView turns each kept entry into a full URL and has BitmapHelp load it into a
 * newly inflated cell. It then attaches a click listener that carries the kept list and the tapped
 * position.
 */
package com.norlemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norlemex.activity.ShowViewPagerActivity;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.uniclubber.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewListAdapter extends BaseAdapter {
	private static final String TAG = "GridViewSHUZHUAdapter";
	List<String> mList = new ArrayList<String>();
	Context context;

	public GridViewListAdapter(Context context, List<String> pic) {
		// keep only entries that look like image paths or URLs
		for (int i = 0; i < pic.size(); i++) {
			// An entry is kept if any of the four substrings appears anywhere in it, and input
			// order is preserved. Example: ["//Public/Uploads/a.jpg", "note"] keeps only the
			// first.
			if (pic.get(i).indexOf("http://photo") != -1
					|| pic.get(i).indexOf("http://www") != -1
					|| pic.get(i).indexOf("/Public/Uploads/") != -1
					|| pic.get(i).indexOf("/Public/js/") != -1) {
				mList.add(pic.get(i));
			}
		}
		this.context = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View convertViews = null;
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new cell is inflated on every call; convertView is not reused.
		convertViews = inflater.inflate(R.layout.net_img1_img, null);
		ImageView iv = (ImageView) convertViews.findViewById(R.id.img);
		// Full "http" URLs load as given. Paths starting "//Public/Uploads/" get the photo base
		// URL prepended and "!App9block" appended. Any other path gets the www base URL prepended,
		// so "/Public/js/x.png" passes the filter but takes the www branch.
		if (!mList.get(position).startsWith("http")) {
			if (mList.get(position).startsWith("//Public/Uploads/")) {
				try {
					new BitmapHelp().displayImage(context, iv,
							"http://photo.picshare.example/"
									+ mList.get(position) + "!App9block");
				} catch (Exception e) {
				}

				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ShowViewPagerActivity.class);
						// The cast holds because mList is always created as an ArrayList. The
						// viewer receives the filtered list, so position points at the same entry
						// that was tapped.
						intent.putStringArrayListExtra("pic",
								(ArrayList<String>) mList);
						intent.putExtra("position", position);
						context.startActivity(intent);
					}
				});
			} else {
				try {
					new BitmapHelp().displayImage(context, iv,
							"http://www.picshare.example/" + mList.get(position));
				} catch (Exception e) {
				}
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ShowViewPagerActivity.class);
						intent.putStringArrayListExtra("pic",
								(ArrayList<String>) mList);
						intent.putExtra("position", position);
						context.startActivity(intent);
					}
				});
			}
		} else {
			try {
				// Here a failure to start the load also skips the click listener, whereas the
				// other two branches attach it outside the try.
				new BitmapHelp().displayImage(context, iv, mList.get(position));

				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ShowViewPagerActivity.class);
						intent.putStringArrayListExtra("pic",
								(ArrayList<String>) mList);
						intent.putExtra("position", position);
						context.startActivity(intent);
					}
				});
			} catch (Exception e) {
			}
		}

		return convertViews;
	}

}
