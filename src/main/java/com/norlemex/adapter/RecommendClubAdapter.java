/*
 * Lists recommended clubs with a logo loaded through Universal Image Loader, address, join count,
 * info, name and price, and marks chosen rows through a static position-to-Boolean map. Every
 * constructor calls init(), which replaces that map with 100 false entries. Because the map is
 * static, this also clears selections seen by any other instance. Callers flip a row with
 * changeSelected, and the row shows the change on its next getView.
 */
package com.norlemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.infos.RecommendClubModel;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.List;

public class RecommendClubAdapter extends BaseAdapter {
	private List<RecommendClubModel> clubModels;
	private Context context;
	private String type;
	private LayoutInflater mInflater;
	/**
	 * Static, so shared by all instances; keys are list positions, and getView treats a missing
	 * key as unselected.
	 */
	public static HashMap<Integer, Boolean> isSelected;
	private DisplayImageOptions options;
	int mSelect = 0;// 选中项
	/**
	 * When true, getCount shows every model instead of at most 10.
	 */
	private boolean fenye = false;

	/**
	 * Sets only the context and inflater and resets the selection map; the list and image options
	 * stay unset.
	 */
	public RecommendClubAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		init();
	}

	/**
	 * Images use the ic_stub drawable while loading, for an empty URI and on failure, are cached
	 * in memory and on disc, and get corners rounded with radius 5.
	 */
	public RecommendClubAdapter(Context context,
			List<RecommendClubModel> clubModels) {
		this.context = context;
		this.clubModels = clubModels;
		this.type = type;
		// 进行初始化
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
		mInflater = LayoutInflater.from(context);
		init();
	}

	public RecommendClubAdapter(Context context,
			List<RecommendClubModel> clubModels, boolean fenye) {
		this.context = context;
		this.clubModels = clubModels;
		this.type = type;
		this.fenye = fenye;
		// 进行初始化
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
		mInflater = LayoutInflater.from(context);
		init();
	}

	@Override
	public int getCount() {
		// Example: 25 models give 10 rows without fenye and 25 with it, while 4 models give 4
		// either way.
		int num = 10;
		if (fenye) {
			num = clubModels.size();
		} else {
			if (clubModels.size() < 10) {
				num = clubModels.size();
			}
		}

		return num;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Caches a row's child views in the row's tag so that recycled rows skip findViewById.
	 */
	public final class ViewHolder {
		ImageView clubOverview_item_img, clubOverview_item_xuanzhong;

		TextView clubOverview_item_OverAddress, clubOverview_item_name,
				clubOverview_item_infos, clubOverview_item_price,
				clubOverview_item_addnum;
		LinearLayout clubOverview_item_beijing, clubOverview_item_xuanzeclub;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		System.out.println("convertView" + convertView + position);
		// A new row inflates the layout and binds its views once; a recycled convertView reuses
		// the holder stored in its tag.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.recommendclubadapter, null);

			holder.clubOverview_item_xuanzeclub = (LinearLayout) convertView
					.findViewById(R.id.xuanzeclub);
			holder.clubOverview_item_OverAddress = (TextView) convertView
					.findViewById(R.id.clubOverview_item_OverAddress1);
			holder.clubOverview_item_img = (ImageView) convertView
					.findViewById(R.id.clubOverview_item_img1);
			holder.clubOverview_item_xuanzhong = (ImageView) convertView
					.findViewById(R.id.clubOverview_item_shifouxuanzhong);
			holder.clubOverview_item_name = (TextView) convertView
					.findViewById(R.id.clubOverview_item_name1);
			holder.clubOverview_item_infos = (TextView) convertView
					.findViewById(R.id.clubOverview_item_infos1);
			holder.clubOverview_item_addnum = (TextView) convertView
					.findViewById(R.id.clubOverview_item_addnum1);
			holder.clubOverview_item_price = (TextView) convertView
					.findViewById(R.id.clubOverview_item_price1);
			holder.clubOverview_item_beijing = (LinearLayout) convertView
					.findViewById(R.id.clubOverview_item_beijing);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The model's logo value sits between a fixed prefix and a size suffix to form the image
		// URL.
		ImageLoader.getInstance().displayImage(
				"http://photo.example/"
						+ clubModels.get(position).getLogo() + "!appclubcover",
				holder.clubOverview_item_img, options);
		holder.clubOverview_item_OverAddress.setText(clubModels.get(position)
				.getOriginate_address());
		holder.clubOverview_item_addnum.setText(clubModels.get(position)
				.getAddnum());
		holder.clubOverview_item_infos.setText(clubModels.get(position)
				.getInfo());
		holder.clubOverview_item_name
				.setText(clubModels.get(position).getName());
		holder.clubOverview_item_price.setText(clubModels.get(position)
				.getPrice());
		// init() fills only 0 to 99; a position with no map entry is shown as unselected.
		if (Boolean.TRUE.equals(isSelected.get(position))) {
			holder.clubOverview_item_xuanzhong
					.setBackgroundResource(R.drawable.ok_big);
			// Selected rows get the ok_big drawable and a translucent dark background with alpha
			// 0x5f.
			holder.clubOverview_item_beijing.setBackgroundColor(0x5f000000);

		} else {
			// Both views must be reset here, because a recycled row may still carry the selected
			// look from another position.
			holder.clubOverview_item_xuanzhong
					.setBackgroundColor(0x00ffffff);
			holder.clubOverview_item_beijing.setBackgroundColor(0x00ffffff);

		}

		return convertView;
	}

	/**
	 * Only updates the map; the row reflects the change after the list redraws.
	 */
	public void changeSelected(int positon, boolean xuan) {
		// 更新数据
		isSelected.put(positon, xuan);
	}

	public void init() {
		isSelected = new HashMap<Integer, Boolean>();
		// Pre-fills positions 0 to 99 with false; a later position has no entry until
		// changeSelected adds one.
		for (int i = 0; i < 100; i++) {
			isSelected.put(i, false);
		}
	}
}
