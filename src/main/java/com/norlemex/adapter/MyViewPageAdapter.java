/*
 * Pages through pictures at full size. Each page is inflated fresh, added to the container and
 * returned as its own key, isViewFromObject compares keys by identity, and destroyItem removes
 * that same view. Unlike the grid adapters, it adds no style suffix, so the full picture loads.
 */
package com.norlemex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 查看大图的ViewPager adapter
 * One page per picture path. Full URLs are shown as they are; a server path gets the photo host.
 */
public class MyViewPageAdapter extends PagerAdapter {
	private Context context;
	private List<String> list;
	private DisplayImageOptions options;

	public MyViewPageAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		// No displayer is set, so pictures show in the loader's default way, without the rounded
		// displayer the grids use.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc().build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.viewpager_item, null);
		ImageView iv = (ImageView) view.findViewById(R.id.img);
		String path = list.get(position);
		// A null path goes to the loader unchanged, which shows the stub set for empty URIs.
		if (path != null && !path.startsWith("http")) {
			path = "http://photo.picshare.example/" + path;
		}
		try {
			ImageLoader.getInstance().displayImage(path, iv, options);
		} catch (Exception e) {
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
