/*
 * Adapts a list of PhotoModel albums to a ListView, drawing every row in one of three layouts
 * chosen by the Version string rather than by row position. getView inflates a layout only when no
 * recycled view is given, caches its child views in a ViewHolder stored as the view's tag, and
 * then passes the holder to initBanxing1, 2 or 3 to match the type. Each of these shows the album
 * name, the image count and up to five thumbnails (four for type 2), loaded through the shared
 * ImageLoader singleton. When the album's status is not "1", showLocked is called instead.
 * Universal Image Loader requires ImageLoader to be initialised before displayImage is first
 * called.
 */
package com.norlemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.infos.PhotoModel;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 我的相册的adapter
 * 
 */
public class MyPolyAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows and to create the FinalBitmap instance.
	 */
	Context context;
	private List<PhotoModel> mList;
	private DisplayImageOptions options;
	/**
	 * Layout selector read on every getItemViewType call: "0", "1" and "2" map to types 0 to 2,
	 * and any other non-null value falls back to type 0.
	 */
	private String Version;
	private FinalBitmap finalBitmap;

	public MyPolyAdapter(Context ct, List<PhotoModel> list,
			String Version) {
		context = ct;
		mList = list;
		this.Version = Version;
		// Shared display options: ic_stub is shown while loading, for an empty URI and on failure.
		// Bitmaps are cached in memory and on disc, and the RoundedBitmapDisplayer is given a
		// radius of 0.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(0)).build();
		finalBitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		// One row per album; the list is stored as passed in, so the caller's later edits appear
		// after notifyDataSetChanged.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the album's list of thumbnail entries, not the PhotoModel itself.
		return mList.get(position).getShow_img();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 根据版式返回条目的布局类型
	@Override
	public int getItemViewType(int position) {
		// The type depends only on Version, not on position. For example, Version "1" gives 1 for
		// every row, so only mypoly_adapter_import_layout1 is ever inflated.
		int type = 0;
		if (Version.equals("0")) {
			type = 0;
		} else if (Version.equals("1")) {
			type = 1;
		} else if(Version.equals("2")) {
			type = 2;
		}
		return type;
	}

	// 返回布局样式的数量
	@Override
	public int getViewTypeCount() {
		// ListView keeps a separate recycle pool for each type, so this count must cover every
		// value getItemViewType can return (0 to 2).
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// A fresh holder is only filled when a new row is inflated; for a recycled row it is
		// replaced by the holder stored in the tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			if (getItemViewType(position) == 0) {
				convertView = inflater.inflate(
						R.layout.mypoly_adapter_import_layout, null);
				holder.photo_name = (TextView) convertView
						.findViewById(R.id.photo_name);
				holder.img_count = (TextView) convertView
						.findViewById(R.id.img_count);
				holder.lock = (ImageView) convertView.findViewById(R.id.lock);
				try {
					holder.iv_0 = (ImageView) convertView
							.findViewById(R.id.iv_0);
					holder.iv_1 = (ImageView) convertView
							.findViewById(R.id.iv_1);
					holder.iv_2 = (ImageView) convertView
							.findViewById(R.id.iv_2);
					holder.iv_3 = (ImageView) convertView
							.findViewById(R.id.iv_3);
					holder.iv_4 = (ImageView) convertView
							.findViewById(R.id.iv_4);
				} catch (Exception e) {
				}
			} else if (getItemViewType(position) == 1) {
				convertView = inflater.inflate(
						R.layout.mypoly_adapter_import_layout1, null);
				holder.photo_name = (TextView) convertView
						.findViewById(R.id.photo_name);
				holder.img_count = (TextView) convertView
						.findViewById(R.id.img_count);
				holder.lock = (ImageView) convertView.findViewById(R.id.lock);
				try {
					holder.iv_0 = (ImageView) convertView
							.findViewById(R.id.iv_0);
					holder.iv_1 = (ImageView) convertView
							.findViewById(R.id.iv_1);
					holder.iv_2 = (ImageView) convertView
							.findViewById(R.id.iv_2);
					holder.iv_3 = (ImageView) convertView
							.findViewById(R.id.iv_3);
					holder.iv_4 = (ImageView) convertView
							.findViewById(R.id.iv_4);
				} catch (Exception e) {
				}

			} else if (getItemViewType(position) == 2) {
				// Layout 2 has four thumbnail slots, so iv_4 is never looked up and stays null in
				// this holder. initBanxing3 never touches it, and showLocked checks for null.
				convertView = inflater.inflate(
						R.layout.mypoly_adapter_import_layout2, null);
				holder.photo_name = (TextView) convertView
						.findViewById(R.id.photo_name);
				holder.img_count = (TextView) convertView
						.findViewById(R.id.img_count);
				holder.lock = (ImageView) convertView.findViewById(R.id.lock);
				try {
					holder.iv_0 = (ImageView) convertView
							.findViewById(R.id.iv_0);
					holder.iv_1 = (ImageView) convertView
							.findViewById(R.id.iv_1);
					holder.iv_2 = (ImageView) convertView
							.findViewById(R.id.iv_2);
					holder.iv_3 = (ImageView) convertView
							.findViewById(R.id.iv_3);
				} catch (Exception e) {
				}
			}
			// Storing the holder in the tag lets later calls reuse the views already looked up
			// instead of calling findViewById again.
			convertView.setTag(holder);
		} else {
			// This cast relies on ListView only handing back a view of the same type, which the
			// type methods above make possible.
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding runs for both new and recycled rows, so every view set here has to be reset for
		// each album.
		if (getItemViewType(position) == 0) {
			initBanxing1(position, holder);
		} else if (getItemViewType(position) == 1) {
			initBanxing2(position, holder);
		} else if(getItemViewType(position) == 2) {
			initBanxing3(position, holder);
		}
		return convertView;
	}

	/**
	 * 版式0，最多五张图
	 * */
	private void initBanxing1(int position, ViewHolder holder) {
		// Albums with status "1" show their thumbnails; any other status shows only the lock icon,
		// with the name and count cleared and every slot hidden.
		if (mList.get(position).getStatus().equals("1")) {
			holder.photo_name.setText("" + mList.get(position).getPhoto_name());
			// The count is shown in parentheses; for example, 12 images shows "(12)".
			holder.img_count.setText("(" + mList.get(position).getImg_count()
					+ ")");
			holder.lock.setVisibility(View.GONE);
			// All five slots are hidden first, because a recycled row may still show the
			// thumbnails of a previous, larger album.
			holder.iv_0.setVisibility(View.INVISIBLE);
			holder.iv_1.setVisibility(View.INVISIBLE);
			holder.iv_2.setVisibility(View.INVISIBLE);
			holder.iv_3.setVisibility(View.INVISIBLE);
			holder.iv_4.setVisibility(View.INVISIBLE);
			if (mList.get(position).getShow_img() != null) {
				if (mList.get(position).getShow_img().size() > 0) {
					// Example: an album with three images makes iv_0, iv_1 and iv_2 visible and
					// leaves iv_3 and iv_4 invisible; any images after the fifth are not shown.
					holder.iv_0.setVisibility(View.VISIBLE);
					try {
						// The URL is a fixed host prefix, the image path and a suffix; slot 0 uses
						// a different suffix from slots 1 to 4. Load errors on this slot are
						// swallowed.
						ImageLoader
								.getInstance()
								.displayImage(
										("http://photo.socialapp.example/" + (mList
												.get(position).getShow_img()
												.get(0).getPath())
												+ "!AppmomentImg"),
										holder.iv_0, options);
					} catch (Exception e) {
					}
				}
				if (mList.get(position).getShow_img().size() > 1) {
					holder.iv_1.setVisibility(View.VISIBLE);
					ImageLoader
							.getInstance()
							.displayImage(
									("http://photo.socialapp.example/" + (mList
											.get(position).getShow_img().get(1)
											.getPath())
											+ "!Appalbum1"), holder.iv_1,
									options);
				}
				if (mList.get(position).getShow_img().size() > 2) {
					holder.iv_2.setVisibility(View.VISIBLE);
					ImageLoader
							.getInstance()
							.displayImage(
									("http://photo.socialapp.example/" + (mList
											.get(position).getShow_img().get(2)
											.getPath())
											+ "!Appalbum1"), holder.iv_2,
									options);
				}
				if (mList.get(position).getShow_img().size() > 3) {
					holder.iv_3.setVisibility(View.VISIBLE);
					ImageLoader
							.getInstance()
							.displayImage(
									("http://photo.socialapp.example/" + (mList
											.get(position).getShow_img().get(3)
											.getPath())
											+ "!Appalbum1"), holder.iv_3,
									options);
				}
				if (mList.get(position).getShow_img().size() > 4) {
					holder.iv_4.setVisibility(View.VISIBLE);
					ImageLoader
							.getInstance()
							.displayImage(
									("http://photo.socialapp.example/" + (mList
											.get(position).getShow_img().get(4)
											.getPath())
											+ "!Appalbum1"), holder.iv_4,
									options);
				}
			}
		} else {
			showLocked(holder);
		}
	}

	/**
	 * 版式1，最多五张图
	 * */
	private void initBanxing2(int position, ViewHolder holder) {
		// Same flow as initBanxing1, with this layout's own suffixes: slot 0 uses one suffix and
		// slots 1 to 4 share another.
		if (mList.get(position).getStatus().equals("1")) {
			holder.photo_name.setText("" + mList.get(position).getPhoto_name());
			holder.img_count.setText("(" + mList.get(position).getImg_count()
					+ ")");
			holder.lock.setVisibility(View.GONE);
			holder.iv_0.setVisibility(View.INVISIBLE);
			holder.iv_1.setVisibility(View.INVISIBLE);
			holder.iv_2.setVisibility(View.INVISIBLE);
			holder.iv_3.setVisibility(View.INVISIBLE);
			holder.iv_4.setVisibility(View.INVISIBLE);
			if (mList.get(position).getShow_img() != null) {
				if (mList.get(position).getShow_img().size() > 0) {
					holder.iv_0.setVisibility(View.VISIBLE);
					try {
						ImageLoader
								.getInstance()
								.displayImage(
										("http://photo.socialapp.example/" + (mList
												.get(position).getShow_img()
												.get(0).getPath())
												+ "!album2big"),
										holder.iv_0, options);
					} catch (Exception e) {
					}
				}
				if (mList.get(position).getShow_img().size() > 1) {
					holder.iv_1.setVisibility(View.VISIBLE);
					ImageLoader
							.getInstance()
							.displayImage(
									("http://photo.socialapp.example/" + (mList
											.get(position).getShow_img().get(1)
											.getPath())
											+ "!App9block"), holder.iv_1,
									options);
				}
				if (mList.get(position).getShow_img().size() > 2) {
					holder.iv_2.setVisibility(View.VISIBLE);
					ImageLoader
							.getInstance()
							.displayImage(
									("http://photo.socialapp.example/" + (mList
											.get(position).getShow_img().get(2)
											.getPath())
											+ "!App9block"), holder.iv_2,
									options);
				}
				if (mList.get(position).getShow_img().size() > 3) {
					holder.iv_3.setVisibility(View.VISIBLE);
					ImageLoader
							.getInstance()
							.displayImage(
									("http://photo.socialapp.example/" + (mList
											.get(position).getShow_img().get(3)
											.getPath())
											+ "!App9block"), holder.iv_3,
									options);
				}
				if (mList.get(position).getShow_img().size() > 4) {
					holder.iv_4.setVisibility(View.VISIBLE);
					ImageLoader
							.getInstance()
							.displayImage(
									("http://photo.socialapp.example/" + (mList
											.get(position).getShow_img().get(4)
											.getPath())
											+ "!App9block"), holder.iv_4,
									options);
				}
			}
		} else {
			showLocked(holder);
		}
	}

	/**
	 * 版式2，最多四张图
	 * */
	private void initBanxing3(int position, ViewHolder holder) {
		if (mList.get(position).getStatus().equals("1")) {
			holder.photo_name.setText("" + mList.get(position).getPhoto_name());
			holder.img_count.setText("(" + mList.get(position).getImg_count()
					+ ")");
			holder.lock.setVisibility(View.GONE);
			// Layout 2 ends at iv_3, so only four slots are reset and filled; an album with more
			// than four images shows the first four.
			holder.iv_0.setVisibility(View.INVISIBLE);
			holder.iv_1.setVisibility(View.INVISIBLE);
			holder.iv_2.setVisibility(View.INVISIBLE);
			holder.iv_3.setVisibility(View.INVISIBLE);
			if (mList.get(position).getShow_img() != null) {
				if (mList.get(position).getShow_img().size() > 0) {
					holder.iv_0.setVisibility(View.VISIBLE);
					try {
						ImageLoader
								.getInstance()
								.displayImage(
										("http://photo.socialapp.example/" + (mList
												.get(position).getShow_img()
												.get(0).getPath())
												+ "!Appalbum3"),
										holder.iv_0, options);
					} catch (Exception e) {
					}
				}
				if (mList.get(position).getShow_img().size() > 1) {
					holder.iv_1.setVisibility(View.VISIBLE);
					ImageLoader
							.getInstance()
							.displayImage(
									("http://photo.socialapp.example/" + (mList
											.get(position).getShow_img().get(1)
											.getPath())
											+ "!Appalbum3"), holder.iv_1,
									options);
				}
				if (mList.get(position).getShow_img().size() > 2) {
					holder.iv_2.setVisibility(View.VISIBLE);
					ImageLoader
							.getInstance()
							.displayImage(
									("http://photo.socialapp.example/" + (mList
											.get(position).getShow_img().get(2)
											.getPath())
											+ "!Appalbum3"), holder.iv_2,
									options);
				}
				// Last slot for this layout; iv_4 is not used here.
				if (mList.get(position).getShow_img().size() > 3) {
					holder.iv_3.setVisibility(View.VISIBLE);
					ImageLoader
							.getInstance()
							.displayImage(
									("http://photo.socialapp.example/" + (mList
											.get(position).getShow_img().get(3)
											.getPath())
											+ "!Appalbum3"), holder.iv_3,
									options);
				}
			}
		} else {
			showLocked(holder);
		}
	}

	/**
	 * Child views of one row, shared by all three layouts; iv_4 is null for type-2 rows.
	 */
	static class ViewHolder {
		public TextView photo_name;
		public TextView img_count;
		public ImageView lock;
		ImageView iv_0;
		ImageView iv_1;
		ImageView iv_2;
		ImageView iv_3;
		ImageView iv_4;
	}

	public String getVersion() {
		return Version;
	}

	/**
	 * Takes effect on the next getView or getItemViewType call; rows already on screen redraw only
	 * after notifyDataSetChanged.
	 */
	public void setVersion(String version) {
		Version = version;
	}

	/** A locked album: no name or count, only the lock, every slot hidden (a type-2 row has no iv_4). */
	private void showLocked(ViewHolder holder) {
		// Text is cleared, not left as it was, because a recycled row may still hold the name and
		// count of an unlocked album.
		holder.photo_name.setText("");
		holder.img_count.setText("");
		holder.lock.setVisibility(View.VISIBLE);
		holder.iv_0.setVisibility(View.INVISIBLE);
		holder.iv_1.setVisibility(View.INVISIBLE);
		holder.iv_2.setVisibility(View.INVISIBLE);
		holder.iv_3.setVisibility(View.INVISIBLE);
		if (holder.iv_4 != null) {
			holder.iv_4.setVisibility(View.INVISIBLE);
		}
	}
}
