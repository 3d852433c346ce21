/*
 * Shows a record's pictures as thumbnails through Universal Image Loader, which uses a stub image
 * while loading, for an empty path and on failure, and caches the pictures in memory and on disk.
 * getItemToBrowseAll copies the id and path of each picture, in list order, into new
 * BrowseAllPhoto_Model objects, so position n in the preview is position n here.
 */
package com.norlemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norlemex.infos.Article_img_Model;
import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.mytools.Constants;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录的图片列表的adapter
 * Thumbnails of a record's pictures. The list is kept, not copied, so pages the caller appends
 * show after notifyDataSetChanged.
 */
public class LogReadingPictureAdapter extends BaseAdapter {
	private Context context;
	private List<Article_img_Model> list;
	private DisplayImageOptions options;

	public LogReadingPictureAdapter(Context context, List<Article_img_Model> list) {
		this.context = context;
		this.list = list;
		// A RoundedBitmapDisplayer with radius 0 draws square corners.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * All pictures, in grid order, as the picture preview takes them.
	 */
	public List<BrowseAllPhoto_Model> getItemToBrowseAll() {
		List<BrowseAllPhoto_Model> models = new ArrayList<BrowseAllPhoto_Model>();
		for (int i = 0; i < list.size(); i++) {
			BrowseAllPhoto_Model model = new BrowseAllPhoto_Model();
			model.setId(list.get(i).getId());
			model.setPath(list.get(i).getPath());
			models.add(model);
		}
		return models;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.net_img1_img, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.img);
		try {
			// Every path is taken as relative: the photo host goes in front and the grid style
			// suffix after it, whereas Gridview3Adapter passes full URLs through unchanged. Loader
			// errors are dropped, so one bad picture does not stop the list from drawing.
			ImageLoader.getInstance().displayImage(
					"http://photo.appserver.example/" + list.get(position).getPath()
							+ Constants.App9block, iv, options);
		} catch (Exception e) {
		}
		return convertView;
	}

}
