/*
 * Binds a list of club models to list rows, each showing a logo, name, activity text and a join
 * button, and turns taps into screen changes or a join request. Tapping a row opens the club
 * homepage with the club's id, owner uid, join flag and logo. Tapping the join button of a
 * not-yet-joined club checks the member limit and gold against price, then either posts a join
 * request or opens the apply form. The request runs on a shared thread pool and reports back
 * through a Handler, whose codes hide the progress indicator and show a result message.
 */
package com.norlemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.activity.AddApplyFormActivity;
import com.norlemex.activity.ClubHomepageActivity;
import com.norlemex.infos.ClubListModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XListView1Adapter_1 extends BaseAdapter {
	/**
	 * Held by reference, not copied; getCount, getItem, getView and the click listeners all read
	 * this same list, and setList swaps it.
	 */
	private List<ClubListModel> list;
	private Context context;
	private DisplayImageOptions options;
	/**
	 * Written on the pool thread inside Add_club.
	 */
	private Results resultsdd;
	private Message mes;
	private Bundle bun;

	public XListView1Adapter_1(List<ClubListModel> clubListModels,
			Context context) {
		this.context = context;
		list = clubListModels;
		// Shows the stub drawable while loading, for an empty URI and on failure, caches in memory
		// and on disk, and rounds the image corners with radius 5.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc()

				.displayer(new RoundedBitmapDisplayer(5)).build();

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

		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call, so its views and listeners are always built for
		// this position and hold nothing from an earlier row.
		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_indexclub3_import_layout, null);
		ImageView club_list_item_img;
		TextView club_list_item_name;
		TextView club_list_item_activitynum;
		Button club_list_item_add;
		club_list_item_img = (ImageView) view
				.findViewById(R.id.club_list_item_img);
		club_list_item_name = (TextView) view
				.findViewById(R.id.club_list_item_name);
		club_list_item_activitynum = (TextView) view
				.findViewById(R.id.club_list_item_activitynum);
		club_list_item_add = (Button) view
				.findViewById(R.id.club_list_item_add);

		club_list_item_name.setText(list.get(position).getName());
		club_list_item_name.setText(list.get(position).getName());
		club_list_item_activitynum.setText(list.get(position).getActivity());
		// An add flag of "1" shows the joined label in gray with no click listener; "0" shows the
		// join label and wires the listener; any other value leaves the button as the layout
		// defines it.
		if (list.get(position).getAdd().equals("1")) {
			club_list_item_add.setText(R.string.yijiaru);
			club_list_item_add.setTextColor(context.getResources().getColor(
					com.libjph.R.color.gray));
		} else if (list.get(position).getAdd().equals("0")) {
			club_list_item_add.setText(R.string.Add111);
			club_list_item_add.setTextColor(0xff3eb251);
			club_list_item_add.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// For is_person "0" only gold is checked: price "30" with gold "20" gives
						// 30 <= 20 false, so the wx_txt_111 message shows. A non-numeric price or
						// gold throws NumberFormatException, which the catch below absorbs, so the
						// tap ends without feedback.
						if (list.get(position).getIs_person().equals("0")) {
							if (Integer.valueOf(list.get(position).getPrice()) <= Integer
									.valueOf(list.get(position).getGold())) {
								// is_apply "0" joins straight away with an empty content; any
								// other value opens the apply form for this club id instead.
								if (list.get(position).getIs_apply()
										.equals("0")) {

									Add_club(list.get(position).getId(), "0", "");

								} else {
									Intent intent = new Intent(context,
											AddApplyFormActivity.class);
									intent.putExtra("pan", "set");
									intent.putExtra("cid", list
											.get(position).getId());
									// Required so startActivity works when the context is not an
									// Activity.
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								}

							} else {
								Utils.showMessage(
										context,
										context.getResources()
												.getString(
														R.string.wx_txt_111));
							}
						} else if (list.get(position).getIs_person()
								.equals("1")) {
							// For is_person "1" the member limit comes first: addnum "50" with
							// limitnum "50" gives 50 >= 50, so wx_txt_110 shows and nothing is
							// sent. Below the limit, the same gold and is_apply branching as the
							// is_person "0" case follows.
							if (Integer.valueOf(list.get(position).getAddnum()) >= Integer
									.valueOf(list.get(position).getLimitnum())) {
								Utils.showMessage(
										context,
										context.getResources()
												.getString(
														R.string.wx_txt_110));
							} else {
								if (Integer.valueOf(list.get(position)
										.getPrice()) <= Integer.valueOf(list
										.get(position).getGold())) {
									if (list.get(position).getIs_apply()
											.equals("0")) {

										Add_club(list.get(position).getId(), "0", "");

									} else {
										Intent intent = new Intent(context,
												AddApplyFormActivity.class);
										intent.putExtra("pan", "set");
										intent.putExtra("cid", list
												.get(position).getId());
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										context.startActivity(intent);

									}

								} else {
									Utils.showMessage(
											context,
											context.getResources()
													.getString(
															R.string.wx_txt_111));
								}
							}

						}
					} catch (Exception ex) {
					}

				}
			});
		}

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 社团主页
				Intent intent = new Intent(context, ClubHomepageActivity.class);
				intent.putExtra("cid", list.get(position).getId());
				intent.putExtra("c_uid", list.get(position).getC_uid());
				// 判断是否加入了此社团
				intent.putExtra("is_join", list.get(position).getAdd());
				intent.putExtra("logo", list.get(position).getLogo());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

			}
		});
		ImageLoader.getInstance().displayImage(
				"http://photo.socialhub.example" + list.get(position).getLogo()
						+ "!appPhoto4img", club_list_item_img, options);
		return view;
	}

	public List<ClubListModel> getList() {
		return list;
	}

	/**
	 * The list view shows the new rows only after notifyDataSetChanged is called on this adapter.
	 */
	public void setList(List<ClubListModel> list) {
		this.list = list;
	}

	/**
	 * Shows progress on the calling thread, then posts on the pool; contents is added to the
	 * request only when is_apply is "1".
	 */
	private void Add_club(final String cid, final String is_apply,
			final String content) {

		Utils.showPrgress(context);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(context));
				map.put("cid", cid);
				map.put("is_apply", is_apply);
				if (is_apply.equals("1")) {
					map.put("contents", content);
				}
				String result = Utils.sendRequest(map,
						"https://www.socialhub.example/App/club/attendClub");
				// Each outcome sends exactly one message, so the progress indicator is always
				// closed: null response gives 1, a result whose retmsg is not the text "null"
				// gives 5, and anything else gives 4.
				if (result != null) {

					resultsdd = Utils.checkResult_NNN(context, result);
					if (resultsdd != null
							&& !resultsdd.getRetmsg().equals("null")) {
						handler.sendEmptyMessage(5);

					} else {
						handler.sendEmptyMessage(4);
					}

				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});

	}

	/**
	 * Built without a Looper argument, so it binds to the creating thread's Looper and
	 * handleMessage runs there, not on the pool thread; each case hides progress before showing
	 * its message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				try {
					Utils.ExitPrgress(context);
					Utils.showMessage(
							context,
							context.getResources().getString(R.string.l_net_error));

				} catch (Exception e) {
				}
				break;
			case 2:
				try {
					Utils.ExitPrgress(context);
					// Reads the text stored under the same bundle key that the sender uses.
					Utils.showMessage(context, msg.getData().getString("结果"));
				} catch (Exception e) {
				}
				break;
			case 3:
				try {
					Utils.ExitPrgress(context);
					Utils.showMessage(
							context,
							context.getResources().getString(R.string.l_xb113));
				} catch (Exception e) {
				}
				break;
			case 4:
				try {
					Utils.ExitPrgress(context);
					Utils.showMessage(
							context,
							context.getResources().getString(R.string.l_xa10));
				} catch (Exception e) {
				}
				break;
			case 5:
				try {
					Utils.ExitPrgress(context);
					Utils.showMessage(
							context,
							context.getResources().getString(R.string.l_xb55));
				} catch (Exception e) {
				}

				break;
			default:
				break;
			}
		}
	};
}
