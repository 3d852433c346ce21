/*
 * Feeds a list of photo albums into an AdapterView and draws every row with one of three layouts,
 * chosen for all rows at once by the Version string ("0", "1" or "2"). getView inflates the layout
 * for the current type and caches its views in a ViewHolder stored as the row's tag. It then
 * passes the holder to one of three bind methods. Each bind method either fills in the album name,
 * the bracketed image count and up to five (or four) thumbnails, or calls showLocked. The
 * thumbnails load through ImageLoader with the shared options. The flag isJoin and each album's
 * room status decide between the two.
 */
package com.norlemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.infos.Photo;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Club_Poly_Adapter extends BaseAdapter {
	private static final String TAG = "Club_Poly_Adapter";
	/**
	 * Albums backing the rows, indexed directly by position; each Photo supplies its name, image
	 * count, room status and a list of images whose paths are appended to the base URL.
	 */
	private List<Photo> mList;
	Context context;
	private FinalBitmap finalBitmap;
	private String is_apply;
	/**
	 * Only "1" and "0" are tested. "1" shows every album and "0" shows only albums whose room
	 * status is "1". Any other value, including the null left by the three-argument constructor,
	 * locks every row.
	 */
	private String isJoin;
	private String isAdmin;
	/**
	 * Selects the row layout for every position; it starts as "0" and is replaced by whatever the
	 * constructor or setVersion passes in.
	 */
	private String Version = "0";
	private DisplayImageOptions options;

	/**
	 * Short form without join flags: isJoin stays null, so each bind method takes its locked
	 * branch for every row.
	 */
	public Club_Poly_Adapter(Context ct, List<Photo> list,
			String Version) {
		this.context = ct;
		this.mList = list;
		this.Version = Version;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_stub) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_stub) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(0)) // 是否设置为圆角，弧度为多少
				.build(); // 构建完成

		finalBitmap = FinalBitmap.create(context);// 初始化FinalBitmap模块
	}

	/**
	 * Full form: isJoin, together with each album's room status, decides per row whether the album
	 * is shown or locked.
	 */
	public Club_Poly_Adapter(Context ct, List<Photo> list, String isJoin,
			String isAdmin, String is_apply, String Version) {
		this.context = ct;
		this.mList = list;
		this.is_apply = is_apply;
		this.isJoin = isJoin;
		this.isAdmin = isAdmin;
		this.Version = Version;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_stub) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_stub) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(0)) // 是否设置为圆角，弧度为多少
				.build(); // 构建完成

		finalBitmap = FinalBitmap.create(context);// 初始化FinalBitmap模块
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int p = 0;
		if (Version.equals("0")) {
			p = 0;
		} else if (Version.equals("1")) {
			p = 1;
		} else if (Version.equals("2")) {
			p = 2;
		}
		return p;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the three values getItemViewType can return (0, 1 and 2), so the AdapterView
		// hands back a recycled view only to rows of the same type.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// A holder is created on every call but kept only when a row is inflated; for a recycled
		// view it is replaced by the one stored in the view's tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			// The type 0 and type 1 layouts both provide five thumbnails, iv_0 to iv_4. Type 2
			// provides four, so its holder leaves iv_4 null.
			if (this.getItemViewType(position) == 0) {
				convertView = inflater.inflate(
						R.layout.mypoly_adapter_import_layout, null);
				holder.photo_name = (TextView) convertView
						.findViewById(R.id.photo_name);
				holder.img_count = (TextView) convertView
						.findViewById(R.id.img_count);
				holder.lock = (ImageView) convertView.findViewById(R.id.lock);
				try {
					holder.iv_0 = (ImageView) convertView.findViewById(R.id.iv_0);
					holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
					holder.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
					holder.iv_3 = (ImageView) convertView.findViewById(R.id.iv_3);
					holder.iv_4 = (ImageView) convertView.findViewById(R.id.iv_4);
				} catch (Exception e) {
				}
			} else if (this.getItemViewType(position) == 1) {
				convertView = inflater.inflate(
						R.layout.mypoly_adapter_import_layout1, null);
				holder.photo_name = (TextView) convertView
						.findViewById(R.id.photo_name);
				holder.img_count = (TextView) convertView
						.findViewById(R.id.img_count);
				holder.lock = (ImageView) convertView.findViewById(R.id.lock);
				try {
					holder.iv_0 = (ImageView) convertView.findViewById(R.id.iv_0);
					holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
					holder.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
					holder.iv_3 = (ImageView) convertView.findViewById(R.id.iv_3);
					holder.iv_4 = (ImageView) convertView.findViewById(R.id.iv_4);
				} catch (Exception e) {
				}
			} else if (this.getItemViewType(position) == 2) {
				convertView = inflater.inflate(
						R.layout.mypoly_adapter_import_layout2, null);
				holder.photo_name = (TextView) convertView
						.findViewById(R.id.photo_name);
				holder.img_count = (TextView) convertView
						.findViewById(R.id.img_count);
				holder.lock = (ImageView) convertView.findViewById(R.id.lock);
				try {
					holder.iv_0 = (ImageView) convertView.findViewById(R.id.iv_0);
					holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
					holder.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
					holder.iv_3 = (ImageView) convertView.findViewById(R.id.iv_3);
				} catch (Exception e) {
				}
			}
			// Storing the holder lets later calls with this view skip the findViewById lookups
			// through the else branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The types do not map to binders in number order. Type 1 uses initBanxing3, with five
		// slots: "!album2big" for the first and "!App9block" for the rest. Type 2 uses
		// initBanxing2, with four slots, all "!Appalbum3".
		if (this.getItemViewType(position) == 0) {
			initBanxing1(position, holder);
		} else if (this.getItemViewType(position) == 1) {
			initBanxing3(position, holder);
		} else if (this.getItemViewType(position) == 2) {
			initBanxing2(position, holder);
		}

		return convertView;
	}

	/**
	 * Binds a type-0 row. The first thumbnail uses the "!AppmomentImg" suffix and the other four
	 * use "!Appalbum1". When the join condition fails, the row is cleared and the lock is shown.
	 */
	private void initBanxing1(int position, ViewHolder holder) {
		// Show branch: isJoin "1" shows the album, and isJoin "0" needs room status "1". Because
		// the literal is the receiver of equals, a null isJoin gives false instead of throwing.
		if ("1".equals(isJoin)
				|| ("0".equals(isJoin) && mList.get(position).getRoom_status()
						.equals("1"))) {
			holder.photo_name.setText(mList.get(position).getName() + "");
			holder.img_count.setText("("
					+ mList.get(position).getPhotoImgCount() + ")");
			holder.lock.setVisibility(View.GONE);

			// Every slot is reset to INVISIBLE first because the holder may come from a recycled
			// row; only slots that start a load below are made VISIBLE again.
			holder.iv_0.setVisibility(View.INVISIBLE);
			holder.iv_1.setVisibility(View.INVISIBLE);
			holder.iv_2.setVisibility(View.INVISIBLE);
			holder.iv_3.setVisibility(View.INVISIBLE);
			holder.iv_4.setVisibility(View.INVISIBLE);

			if (mList.get(position).getPhotoImg() != null) {
				// Slot k is filled only when the album has more than k images. Example: with 3
				// images, iv_0 to iv_2 are made visible and loaded, while iv_3 and iv_4 get
				// ic_stub and stay invisible from the reset above.
				if (mList.get(position).getPhotoImg().size() < 1) {
					holder.iv_0.setImageResource(R.drawable.ic_stub);
				} else {
					try {
						holder.iv_0.setVisibility(View.VISIBLE);
						// The URL is the fixed base, then the image path, then a size suffix. An
						// exception while starting the load is dropped so the remaining slots are
						// still bound.
						ImageLoader.getInstance().displayImage(
								"http://photo.picshare.example/"
										+ mList.get(position).getPhotoImg()
												.get(0).getPath()
										+ "!AppmomentImg", holder.iv_0,
								options);
					} catch (Exception e) {
					}
				}
				if (mList.get(position).getPhotoImg().size() < 2) {
					holder.iv_1.setImageResource(R.drawable.ic_stub);
				} else {
					try {
						holder.iv_1.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								"http://photo.picshare.example/"
										+ mList.get(position).getPhotoImg()
												.get(1).getPath() + "!Appalbum1",
								holder.iv_1, options);
					} catch (Exception e) {
					}
				}
				if (mList.get(position).getPhotoImg().size() < 3) {
					holder.iv_2.setImageResource(R.drawable.ic_stub);
				} else {
					try {
						holder.iv_2.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								"http://photo.picshare.example/"
										+ mList.get(position).getPhotoImg()
												.get(2).getPath() + "!Appalbum1",
								holder.iv_2, options);
					} catch (Exception e) {
					}
				}
				if (mList.get(position).getPhotoImg().size() < 4) {
					holder.iv_3.setImageResource(R.drawable.ic_stub);
				} else {
					try {
						holder.iv_3.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								"http://photo.picshare.example/"
										+ mList.get(position).getPhotoImg()
												.get(3).getPath() + "!Appalbum1",
								holder.iv_3, options);
					} catch (Exception e) {
					}
				}
				if (mList.get(position).getPhotoImg().size() < 5) {
					holder.iv_4.setImageResource(R.drawable.ic_stub);
				} else {
					try {
						holder.iv_4.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								"http://photo.picshare.example/"
										+ mList.get(position).getPhotoImg()
												.get(4).getPath() + "!Appalbum1",
								holder.iv_4, options);
					} catch (Exception e) {
					}
				}
			} else {
				// Null image list: all five slots get ic_stub and keep the INVISIBLE state set
				// above.
				holder.iv_0.setImageResource(R.drawable.ic_stub);
				holder.iv_1.setImageResource(R.drawable.ic_stub);
				holder.iv_2.setImageResource(R.drawable.ic_stub);
				holder.iv_3.setImageResource(R.drawable.ic_stub);
				holder.iv_4.setImageResource(R.drawable.ic_stub);
			}
		} else {
			showLocked(holder);
		}
	}

	/**
	 * Binds a type-1 row with the same show or locked rule and the same slot filling as
	 * initBanxing1. Only the size suffixes differ: "!album2big" for the first image and
	 * "!App9block" for the other four.
	 */
	private void initBanxing3(int position, ViewHolder holder) {
		if ("1".equals(isJoin)
				|| ("0".equals(isJoin) && mList.get(position).getRoom_status()
						.equals("1"))) {
			holder.photo_name.setText(mList.get(position).getName() + "");
			holder.img_count.setText("("
					+ mList.get(position).getPhotoImgCount() + ")");
			holder.lock.setVisibility(View.GONE);

			// Resetting all five slots is possible because the type 1 layout assigns iv_0 to iv_4.
			holder.iv_0.setVisibility(View.INVISIBLE);
			holder.iv_1.setVisibility(View.INVISIBLE);
			holder.iv_2.setVisibility(View.INVISIBLE);
			holder.iv_3.setVisibility(View.INVISIBLE);
			holder.iv_4.setVisibility(View.INVISIBLE);

			if (mList.get(position).getPhotoImg() != null) {
				if (mList.get(position).getPhotoImg().size() < 1) {
					holder.iv_0.setImageResource(R.drawable.ic_stub);
				} else {
					try {
						holder.iv_0.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								"http://photo.picshare.example/"
										+ mList.get(position).getPhotoImg()
												.get(0).getPath() + "!album2big",
								holder.iv_0, options);
					} catch (Exception e) {
					}
				}
				if (mList.get(position).getPhotoImg().size() < 2) {
					holder.iv_1.setImageResource(R.drawable.ic_stub);
				} else {
					try {
						holder.iv_1.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								"http://photo.picshare.example/"
										+ mList.get(position).getPhotoImg()
												.get(1).getPath() + "!App9block",
								holder.iv_1, options);
					} catch (Exception e) {
					}
				}
				if (mList.get(position).getPhotoImg().size() < 3) {
					holder.iv_2.setImageResource(R.drawable.ic_stub);
				} else {
					try {
						holder.iv_2.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								"http://photo.picshare.example/"
										+ mList.get(position).getPhotoImg()
												.get(2).getPath() + "!App9block",
								holder.iv_2, options);
					} catch (Exception e) {
					}
				}
				if (mList.get(position).getPhotoImg().size() < 4) {
					holder.iv_3.setImageResource(R.drawable.ic_stub);
				} else {
					try {
						holder.iv_3.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								"http://photo.picshare.example/"
										+ mList.get(position).getPhotoImg()
												.get(3).getPath() + "!App9block",
								holder.iv_3, options);
					} catch (Exception e) {
					}
				}
				if (mList.get(position).getPhotoImg().size() < 5) {
					holder.iv_4.setImageResource(R.drawable.ic_stub);
				} else {
					try {
						holder.iv_4.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								"http://photo.picshare.example/"
										+ mList.get(position).getPhotoImg()
												.get(4).getPath() + "!App9block",
								holder.iv_4, options);
					} catch (Exception e) {
					}
				}
			} else {
				// Null image list: every slot gets ic_stub and stays invisible from the reset.
				holder.iv_0.setImageResource(R.drawable.ic_stub);
				holder.iv_1.setImageResource(R.drawable.ic_stub);
				holder.iv_2.setImageResource(R.drawable.ic_stub);
				holder.iv_3.setImageResource(R.drawable.ic_stub);
				holder.iv_4.setImageResource(R.drawable.ic_stub);
			}
		} else {
			showLocked(holder);
		}
	}

	/**
	 * Binds a type-2 row. It has four slots only, because that layout gives no iv_4, and each
	 * image uses the "!Appalbum3" suffix under the same show or locked rule.
	 */
	private void initBanxing2(int position, ViewHolder holder) {
		if ("1".equals(isJoin)
				|| ("0".equals(isJoin) && mList.get(position).getRoom_status()
						.equals("1"))) {
			holder.photo_name.setText(mList.get(position).getName() + "");
			holder.img_count.setText("("
					+ mList.get(position).getPhotoImgCount() + ")");
			holder.lock.setVisibility(View.GONE);

			// iv_4 is not touched anywhere in this method, since holders built from the type-2
			// layout leave it null.
			holder.iv_0.setVisibility(View.INVISIBLE);
			holder.iv_1.setVisibility(View.INVISIBLE);
			holder.iv_2.setVisibility(View.INVISIBLE);
			holder.iv_3.setVisibility(View.INVISIBLE);

			if (mList.get(position).getPhotoImg() != null) {
				if (mList.get(position).getPhotoImg().size() < 1) {
					holder.iv_0.setImageResource(R.drawable.ic_stub);
				} else {
					try {
						holder.iv_0.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								"http://photo.picshare.example/"
										+ mList.get(position).getPhotoImg()
												.get(0).getPath()
										+ "!Appalbum3", holder.iv_0, options);
					} catch (Exception e) {
					}
				}
				// "<= 1" is the same test as "< 2": slot k loads only when there are more than k
				// images. Example: 2 images fill iv_0 and iv_1, and iv_2 and iv_3 stay hidden.
				if (mList.get(position).getPhotoImg().size() <= 1) {
					holder.iv_1.setImageResource(R.drawable.ic_stub);
				} else {
					try {
						holder.iv_1.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								"http://photo.picshare.example/"
										+ mList.get(position).getPhotoImg()
												.get(1).getPath() + "!Appalbum3",
								holder.iv_1, options);
					} catch (Exception e) {
					}
				}
				if (mList.get(position).getPhotoImg().size() <= 2) {
					holder.iv_2.setImageResource(R.drawable.ic_stub);
				} else {
					try {
						holder.iv_2.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								"http://photo.picshare.example/"
										+ mList.get(position).getPhotoImg()
												.get(2).getPath() + "!Appalbum3",
								holder.iv_2, options);
					} catch (Exception e) {
					}
				}
				if (mList.get(position).getPhotoImg().size() <= 3) {
					holder.iv_3.setImageResource(R.drawable.ic_stub);
				} else {
					try {
						holder.iv_3.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								"http://photo.picshare.example/"
										+ mList.get(position).getPhotoImg()
												.get(3).getPath() + "!Appalbum3",
								holder.iv_3, options);
					} catch (Exception e) {
					}
				}
			} else {
				holder.iv_0.setImageResource(R.drawable.ic_stub);
				holder.iv_1.setImageResource(R.drawable.ic_stub);
				holder.iv_2.setImageResource(R.drawable.ic_stub);
				holder.iv_3.setImageResource(R.drawable.ic_stub);
			}
		} else {
			showLocked(holder);
		}
	}

	public String getVersion() {
		return Version;
	}

	/**
	 * A new value changes the type of every row from the next getView call on.
	 */
	public void setVersion(String version) {
		Version = version;
	}
	/**
	 * Views found once per inflated row and reused through the row's tag; iv_4 stays null for
	 * type-2 rows.
	 */
	static class ViewHolder {
		public TextView photo_name, img_count;
		public ImageView lock;
		ImageView iv_0, iv_1, iv_2, iv_3, iv_4;
	}

	/** A locked album: no name or count, only the lock, every slot hidden (a type-2 row has no iv_4). */
	private void showLocked(ViewHolder holder) {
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
