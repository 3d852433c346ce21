package com.norlemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norlemex.infos.Img;
import com.norlemex.mytools.Constants;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片九宫格的adapter (三列)
 * Shows the pictures of imgs. The list is kept, not copied, so pictures the caller adds later
 * show after notifyDataSetChanged.
 */
public class Gridview3Adapter extends BaseAdapter {
	private Context context;
	private List<Img> imgs;
	private DisplayImageOptions options;

	public Gridview3Adapter(Context context, List<Img> imgs) {
		this.context = context;
		this.imgs = imgs;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	@Override
	public int getCount() {
		return imgs.size();
	}

	@Override
	public Object getItem(int position) {
		return imgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The paths of all pictures, in grid order, for the big-picture viewer.
	 */
	public List<String> getSList() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < imgs.size(); i++) {
			list.add(imgs.get(i).getPath());
		}
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.net_img1_img, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.img);
		String path = imgs.get(position).getPath();
		// Full URLs are shown as they are; a server path gets the photo host and the grid style.
		if (path != null && !path.startsWith("http")) {
			path = "http://photo.picshare.example/" + path + Constants.App9block;
		}
		try {
			ImageLoader.getInstance().displayImage(path, iv, options);
		} catch (Exception e) {
		}
		return convertView;
	}

}
