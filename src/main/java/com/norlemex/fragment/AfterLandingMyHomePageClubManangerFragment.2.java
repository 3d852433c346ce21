package com.norlemex.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.norlemex.activity.ClubHomepageActivity;
import com.norlemex.activity.LogReadingActivity;
import com.norlemex.activity.LookAtTheDetailedActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.infos.User_trends_Model;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.ShareSDKTools;
import com.norlemex.mytools.ShareSDKTools.CallBack;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.my_view.XListView;
import java.util.List;

/**
 * Binds list rows for trend entries. There are two row kinds: a record post (RecordDongtai) and a
 * created club (CreateClubDongtai).
 */
public class AfterLandingMyHomePageClubManangerFragment extends BaseFragment
		implements XListView.IXListViewListener {

	private XListView1Adapter x1Adapter;
	private List<User_trends_Model> user_trends;
	private DisplayImageOptions options;

	private String cid;
	private View change_view;
	private int pos_;
	private int flags;

	/**
	 * Binds a record row. Every click handler reads user_trends.get(pos) when clicked, not when
	 * bound, so it acts on whatever entry is at pos at that moment.
	 */
	public void RecordDongtai(View convertView, ViewHolder holder,
			final int pos) {
		holder.ll_link.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						LogReadingActivity.class);
				intent.putExtra("rid", user_trends.get(pos).getId());
				intent.putExtra("jilu_fabiao_uid", user_trends.get(pos)
						.getUid());
				getActivity().startActivity(intent);
			}
		});
		// The drop-down is wired only when the entry carries delete_hands.
		if (user_trends.get(pos).getDelete_hands() != null) {
			drop(user_trends, pos, holder.drop_down);
		}
		holder.nickName.setText(user_trends.get(pos).getNickName() + "");
		holder.time.setText(CalendarTools.getTimeChangeToString(getActivity(),
				user_trends.get(pos).getTime()) + "");
		// A failed image load is swallowed so the rest of the row still binds.
		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.example/" + user_trends.get(pos).getHead()
							+ "!appPhoto4img", holder.head, options);
		} catch (Exception e) {
		}

		// flags == 1 opens the poster's space by uid, otherwise by author id
		if (flags == 1) {
			holder.head.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Nothing happens for a null or empty uid. The logged-in uid gets "" appended,
					// so the comparison is made as a string.
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
						if (user_trends.get(pos).getUid()
								.equals(Utils.getUid(getActivity())+"")) {
							Intent intent = new Intent(getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(),
									SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos)
									.getUid());
							startActivity(intent);
						}
					}
				}
			});
			holder.nickName.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
						if (user_trends.get(pos).getUid()
								.equals(Utils.getUid(getActivity())+"")) {
							Intent intent = new Intent(getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(),
									SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos)
									.getUid());
							startActivity(intent);
						}
					}
				}
			});
		} else {
			holder.head.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same rule as the uid branch, but keyed on the author id.
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getAuthorid())) {
						if (user_trends.get(pos).getAuthorid()
								.equals(Utils.getUid(getActivity())+"")) {
							Intent intent = new Intent(getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(),
									SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos)
									.getAuthorid());
							startActivity(intent);
						}
					}
				}
			});
			holder.nickName.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getAuthorid())) {
						if (user_trends.get(pos).getAuthorid()
								.equals(Utils.getUid(getActivity())+"")) {
							Intent intent = new Intent(getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(),
									SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos)
									.getAuthorid());
							startActivity(intent);
						}
					}
				}
			});
		}

		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.example/" + user_trends.get(pos).getImage()
							+ "!App9block", holder.image, options);
		} catch (Exception e) {
		}
		// Shows the range as "start-end", each side formatted by Utils.Back_Data.
		holder.start_timeaddend_time.setText(Utils.Back_Data(user_trends
				.get(pos).getStart_time())
				+ "-"
				+ Utils.Back_Data(user_trends.get(pos).getEnd_time()));
		holder.view.setText(user_trends.get(pos).getView() + "");
		holder.discuss.setText(user_trends.get(pos).getDiscuss() + "");
		holder.collect.setText(user_trends.get(pos).getCollect() + "");
		holder.content.setText(user_trends.get(pos).getTitle() + "");
		holder.ll_discuss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty uid from Utils.getUid means no one is logged in. In that case only the
				// login prompt is shown.
				if(Utils.getUid(getActivity()).equals("")){
					Utils.showMessage(getActivity(),getResources().getString(R.string.l_xb10));
				}
			}
		});

		if (flags == 0) {
			// With flags 0 every row is forced to collected, and the model in the list is changed
			// in place. The collected branch below then only shows the login prompt, so the
			// collect call is never offered.
			user_trends.get(pos).setIs_collected(1);
		}
		if (user_trends.get(pos).getIs_collected() == 1) {
			holder.is_collected.setSelected(true);
			holder.is_collected.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(Utils.getUid(getActivity()).equals("")){
						Utils.showMessage(
							getActivity(), getResources().getString(R.string.l_xb10));
					}
				}
			});
		} else {
			holder.is_collected.setSelected(false);
			holder.is_collected.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Collecting needs a logged-in user. The club id is the fragment's cid, while
					// the owner, id and type come from the entry.
					if (!Utils.getUid(getActivity()).equals("")) {
						// Remembers which row the pending collect call belongs to, since collect
						// itself gets no position.
						pos_ = pos;
						collect(cid, user_trends.get(pos).getUid(), user_trends
								.get(pos).getId(), user_trends.get(pos)
								.getType());
					} else {
						Utils.showMessage(
							getActivity(),getResources().getString(R.string.l_xb10));
					}
				}
			});
		}
	}

	/**
	 * Fills only the holder fields the club row uses. The image, view, content,
	 * start_timeaddend_time and is_collected fields read by RecordDongtai are not looked up here.
	 */
	private void initClubId(View convertView, ViewHolder holder) {
		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);
		holder.is_praise = (ImageView) convertView.findViewById(R.id.is_praise);
		holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
		holder.head = (ImageView) convertView.findViewById(R.id.head);
		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.originate_address = (TextView) convertView
				.findViewById(R.id.originate_address);
		holder.typeName = (TextView) convertView.findViewById(R.id.typeName);
		holder.price = (TextView) convertView.findViewById(R.id.price);
		holder.admire = (TextView) convertView.findViewById(R.id.admire);
		holder.discuss = (TextView) convertView.findViewById(R.id.discuss);
		holder.collect = (TextView) convertView.findViewById(R.id.collect);
		holder.share = (TextView) convertView.findViewById(R.id.share);
		holder.logo = (ImageView) convertView.findViewById(R.id.logo);
		holder.ll_admire = (LinearLayout) convertView
				.findViewById(R.id.ll_admire);
		holder.ll_discuss = (LinearLayout) convertView
				.findViewById(R.id.ll_discuss);
		holder.ll_collect = (LinearLayout) convertView
				.findViewById(R.id.ll_collect);
		holder.ll_share = (LinearLayout) convertView
				.findViewById(R.id.ll_share);
		holder.ll_link = (LinearLayout) convertView
				.findViewById(R.id.ll_link);
	}

	/**
	 * Binds a club-creation row. Header taps open the poster's space by uid, regardless of flags.
	 */
	public void CreateClubDongtai(View convertView, ViewHolder holder,
			final int pos) {
		holder.ll_link.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the club named by the entry's own cid, not the fragment's cid.
				Intent intent = new Intent(getActivity(),
						ClubHomepageActivity.class);
				intent.putExtra("cid", user_trends.get(pos).getCid());
				startActivity(intent);
			}
		});

		holder.head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
					if (user_trends.get(pos).getUid()
							.equals(Utils.getUid(getActivity())+"")) {
						Intent intent = new Intent(getActivity(),
								MyDataActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(),
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.get(pos)
								.getUid());
						startActivity(intent);
					}
				}

			}
		});

		holder.nickName.setText(user_trends.get(pos).getNickName() + "");
		holder.nickName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
					if (user_trends.get(pos).getUid()
							.equals(Utils.getUid(getActivity())+"")) {
						Intent intent = new Intent(getActivity(),
								MyDataActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(),
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.get(pos)
								.getUid());
						startActivity(intent);
					}
				}

			}
		});
		// The praise state is compared as the string "1". Any other value counts as not praised
		// and makes the icon clickable.
		if (user_trends.get(pos).getIs_praise().equals("1")) {
			holder.is_praise.setSelected(true);
			holder.is_praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(Utils.getUid(getActivity()).equals("")){
						Utils.showMessage(
							getActivity(),getResources().getString(R.string.l_xb10));
					}
				}
			});
		} else {
			holder.is_praise.setSelected(false);
			holder.is_praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!Utils.getUid(getActivity()).equals("")) {
						// dianzan is given pos but not the view, so the tapped praise icon is kept
						// in change_view before the call.
						change_view = holder.is_praise;
						dianzan(getActivity(), Utils.getUid(getActivity()),
								user_trends.get(pos).getId(), user_trends
										.get(pos).getUid(), user_trends.get(
										pos).getType(), pos);
					} else {
						Utils.showMessage(
							getActivity(),getResources().getString(R.string.l_xb10));
					}
				}
			});
		}
		if (user_trends.get(pos).getDelete_hands() != null) {
			drop(user_trends, pos, holder.drop_down);
		}

		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.example/" + user_trends.get(pos).getHead()
							+ "!appPhoto4img", holder.head, options);
		} catch (Exception e) {
		}

		holder.time.setText(CalendarTools.getTimeChangeToString(getActivity(),
				user_trends.get(pos).getTime()) + "");

		holder.name.setText(user_trends.get(pos).getClubname() + "");
		holder.originate_address.setText(user_trends.get(pos)
				.getOriginate_address() + "");
		// Needs a non-null typeName object on the entry.
		holder.typeName.setText(user_trends.get(pos).getTypeName().getName()
				+ "");
		holder.price.setText(user_trends.get(pos).getPrice() + "");
		holder.admire.setText(user_trends.get(pos).getAdmire() + "");
		holder.discuss.setText(user_trends.get(pos).getDiscuss() + "");
		holder.collect.setText(user_trends.get(pos).getCollect() + "");
		holder.share.setText(user_trends.get(pos).getShare() + "");
		// The logo uses the same "!App9block" suffix as the record image, while heads use
		// "!appPhoto4img".
		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.example/" + user_trends.get(pos).getLogo()
							+ "!App9block", holder.logo, options);
		} catch (Exception e) {
		}
		holder.ll_admire.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(Utils.getUid(getActivity()).equals("")){
					Utils.showMessage(getActivity(),getResources().getString(R.string.l_xb10));
				}
			}
		});
		holder.ll_discuss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.getUid(getActivity()).equals("")) {
					// Writes this fragment's cid into the shared list entry before it is passed to
					// the detail screen, so the entry keeps that club id afterwards.
					User_trends_Model u = user_trends.get(pos);
					u.setClub_id(cid);
					Intent intent = new Intent(getActivity(),
							LookAtTheDetailedActivity.class);
					intent.putExtra("User_trends_Model", u);
					intent.putExtra("ShowSuoQi", true);
					startActivity(intent);
				} else {
					Utils.showMessage(getActivity(),getResources().getString(R.string.l_xb10));
				}
			}
		});
		holder.ll_collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(Utils.getUid(getActivity()).equals("")){
					Utils.showMessage(
							getActivity(), getResources().getString(R.string.l_xb10));
				}
			}
		});
		holder.ll_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.getUid(getActivity()).equals("")) {
					// With a logo the share carries its image URL. Without one an empty image
					// string is passed, and the other arguments are identical.
					if (!StringUtil.isNullOrEmpty(user_trends
							.get(pos).getLogo())) {
						ShareSDKTools.ShowOneKeyShare(
								getActivity(),
								"分享",
								user_trends.get(pos).getClubname(),
								"",
								"http://photo.example/"
										+ user_trends.get(pos).getLogo()
										+ "!appPhoto4img", "club",
								user_trends.get(pos).getId(), user_trends
										.get(pos).getUid(), cid, "club");
					} else {
						ShareSDKTools.ShowOneKeyShare(
								getActivity(),
								"分享",
								user_trends.get(pos).getClubname(),
								"","", "club",
								user_trends.get(pos).getId(), user_trends
										.get(pos).getUid(), cid, "club");
					}
					// The finish callback is registered after the share sheet is opened, and it
					// reads the row at pos when it fires. Share must hold a decimal integer
					// string: "7" becomes "8". If the adapter refresh throws, the exception is
					// ignored.
					ShareSDKTools.setOnShareFinishCallBack(new CallBack() {

						@Override
						public void ShareFinishCallBack() {
							int shareCount = Integer
									.parseInt(user_trends
											.get(pos).getShare());
							user_trends.get(pos).setShare(
									(shareCount + 1) + "");

							try {
								x1Adapter.notifyDataSetChanged();
							} catch (Exception e) {
							}
						}
					});
				} else {
					Utils.showMessage(
						getActivity(), getResources().getString(R.string.l_xb10));
				}

			}
		});
	}

}
