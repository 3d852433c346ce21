/*
 * Shows up to nine thumbnails from an array of image paths and labels one cell with the total
 * number of paths. It can also pair each path with an entry of an id array. getCount caps the grid
 * at nine cells. getView loads pic[position] with the "!App9block" suffix through ImageLoader,
 * using the shared stub and cache options, and decides which cell shows the count. The id array
 * given to the three-argument constructor backs getItemIdtoString and getBrowseAllPhoto_Model.
 */
package com.norlemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class GridViewSHUZHUAdapter extends BaseAdapter {
	private static final String TAG = "GridViewSHUZHUAdapter";
	private String[] pic;
	/**
	 * Parallel to pic, so picId[i] is the id of pic[i]; the two-argument constructor leaves it
	 * null.
	 */
	private String[] picId;
	Context context;
	private DisplayImageOptions options;

	public GridViewSHUZHUAdapter(Context context, String pic[], String pic_id[]) {
		this.pic = pic;
		this.picId = pic_id;
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_stub) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_stub) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(0)) // 是否设置为圆角，弧度为多少
				.build(); // 构建完成

	}

	public GridViewSHUZHUAdapter(Context context, String pic[]) {
		this.pic = pic;
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_stub) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_stub) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(0)) // 是否设置为圆角，弧度为多少
				.build(); // 构建完成

	}

	@Override
	public int getCount() {
		// Caps the grid at nine cells: 12 paths give 9 cells, and 4 paths give 4.
		return (pic.length <= 9) ? pic.length : 9;
	}

	public List<BrowseAllPhoto_Model> getBrowseAllPhoto_Model() {
		List<BrowseAllPhoto_Model> list = new ArrayList<BrowseAllPhoto_Model>();
		// Walks every path, not only the nine shown. A missing id, from a null or shorter picId,
		// throws inside the try and that entry is left out, so the two-argument form returns an
		// empty list.
		for (int i = 0; i < pic.length; i++) {
			try {
				BrowseAllPhoto_Model d = new BrowseAllPhoto_Model();
				d.setPath(pic[i]);
				d.setId(picId[i]);
				list.add(d);
			} catch (Exception e) {
			}
		}
		return list;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public String getItemIdtoString(int position) {
		return picId[position] + "";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View convertViews = null;
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new cell is inflated on every call.
		convertViews = inflater.inflate(R.layout.net_img2_img, null);
		ImageView iv = (ImageView) convertViews.findViewById(R.id.img);
		TextView textView = (TextView) convertViews.findViewById(R.id.imgnum);
		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.picshare.example/" + pic[position]
							+ "!App9block", iv, options);
			System.out.println("pic.length" + pic.length);
			// The label shows the full total, not the hidden remainder. Example: 12 paths show " +
			// 12" on cell 8, and 5 paths show " + 5" on cell 4; exactly 9 paths reach the second
			// branch at cell 8.
			if (pic.length > 9 && position == 8) {
				textView.setVisibility(View.VISIBLE);
				textView.setText(" + " + pic.length);
			} else if (position == pic.length - 1) {
				textView.setVisibility(View.VISIBLE);
				textView.setText(" + " + pic.length);
			} else {
				textView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

		return convertViews;
	}

}
