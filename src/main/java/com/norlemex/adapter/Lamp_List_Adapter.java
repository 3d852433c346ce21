/*
 * Binds a list of LampModel entries to rows of the lamp_list_tanchu layout. getCount reads the
 * list size, and getView fills one row. It formats the add time and renders the content through
 * HtmlUtils into the title view. It then loads the cover and head images through the ImageLoader
 * singleton with the adapter's shared display options. Finally it sets a click on the cover that
 * opens QuestionAndRecommendActivity for that entry.
 */
package com.norlemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.activity.QuestionAndRecommendActivity;
import com.norlemex.infos.LampModel;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class Lamp_List_Adapter extends BaseAdapter {

	private Context context;
	private List<LampModel> lampmodels;
	private DisplayImageOptions options;
	private LayoutInflater mInflater;

	public Lamp_List_Adapter(Context context, List<LampModel> lampmodels) {
		this.context = context;
		this.lampmodels = lampmodels;
		// Built once per adapter and reused for every image: ic_stub is shown while loading, for
		// an empty URI and on failure, results are cached in memory and on disc, and corners are
		// rounded with a radius of 5.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return lampmodels.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the LampModel at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// Rows are recycled, so a passed-in convertView is reused as it is and every view state
		// below is set again on each call to overwrite the previous row's values.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lamp_list_tanchu, null);
		}
		// 获取view中的各个组件

		TextView lamp_time = (TextView) convertView.findViewById(R.id.lamp_time);
		ImageView beijingtu = (ImageView) convertView.findViewById(R.id.lamp_beijing_tu);
		ImageView lamp_beijing_tu_beijing = (ImageView) convertView.findViewById(R.id.lamp_beijing_tu_beijing);
		TextView lamp_name = (TextView) convertView.findViewById(R.id.lamp_title_name);
		ImageView lamp_head = (ImageView) convertView.findViewById(R.id.lamp_head);
		ImageView lamp_head_beijing = (ImageView) convertView.findViewById(R.id.lamp_head_beijing);


		// The add time is formatted with the pattern " yyyy.MM.dd", leading space included.
		lamp_time.setText(Utils.Get_Data(lampmodels.get(position).getAddtime(), " yyyy.MM.dd","000"));
		new HtmlUtils(context, lamp_name, lampmodels.get(position).getContent())
		.showTextView();

		// Both branches set the overlay's visibility because the row may be recycled. With an
		// image path the overlay is shown and the cover loads with a fixed suffix appended.
		// Without one the overlay becomes INVISIBLE, still taking its space, and a fixed
		// background image loads instead.
		if (!StringUtil.isNullOrEmpty(lampmodels.get(position).getImage())) {
			lamp_beijing_tu_beijing.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					"http://photo.socialapp.example/" + lampmodels.get(position).getImage()
					+ "!appclubcover",beijingtu, options);
		} else {
			lamp_beijing_tu_beijing.setVisibility(View.INVISIBLE);
			ImageLoader.getInstance().displayImage("http://photo.socialapp.example/Public/Uploads/mainpage/lamp_q_bg.png", beijingtu, options);
		}

		// Head images are loaded only when a head path is present; otherwise both show the empty-URI image.
		if (!StringUtil.isNullOrEmpty(lampmodels.get(position).getUserHead())) {
			ImageLoader.getInstance().displayImage(
					"http://photo.socialapp.example/"+ lampmodels.get(position).getUserHead(),lamp_head, options);
			ImageLoader.getInstance().displayImage(
					"http://photo.socialapp.example/Public/Uploads/35x35-white.png", lamp_head_beijing, options);
		} else {
			ImageLoader.getInstance().displayImage(null, lamp_head, options);
			ImageLoader.getInstance().displayImage(null, lamp_head_beijing, options);
		}

		// A new listener replaces the old one each time the row is bound, so the captured position
		// always matches the entry now shown; the click sends that entry's id and map=false.
		beijingtu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, QuestionAndRecommendActivity.class);
				intent.putExtra("id", lampmodels.get(position).getId());
				intent.putExtra("map", false);
				context.startActivity(intent);
			}
		});

		return convertView;
	}
}
